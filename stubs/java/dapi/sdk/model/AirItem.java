// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class AirItem {
    public java.util.List<Bound> bounds;
    public Prices prices;

    public java.util.List<Bound> getBounds() {
        return bounds;
    }

    public Prices getPrices() {
        return prices;
    }
}
