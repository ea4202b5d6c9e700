// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class OrderData {
    public String id;
    public AirItem air;
    public java.util.List<Traveler> travelers;
    public String creationDateTime;
    public java.util.List<TravelDocument> travelDocuments;

    public String getId() {
        return id;
    }

    public AirItem getAir() {
        return air;
    }

    public java.util.List<Traveler> getTravelers() {
        return travelers;
    }

    public String getCreationDateTime() {
        return creationDateTime;
    }

    public java.util.List<TravelDocument> getTravelDocuments() {
        return travelDocuments;
    }
}
