// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class TravelDocument {
    public String id;
    public String documentType;

    public String getId() {
        return id;
    }

    public String getDocumentType() {
        return documentType;
    }
}
