// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** A booking of a frequent flyer: its reference and travellers. */
public class OrderPreview {
    public String id;
    public java.util.List<Traveler> travelers;

    public String getId() {
        return id;
    }

    public java.util.List<Traveler> getTravelers() {
        return travelers;
    }
}
