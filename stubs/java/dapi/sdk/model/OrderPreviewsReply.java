// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class OrderPreviewsReply {
    public java.util.List<OrderPreview> data;

    public java.util.List<OrderPreview> getData() {
        return data;
    }
}
