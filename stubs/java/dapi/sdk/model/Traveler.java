// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** A traveller: the passenger type of a search, the names of an order. */
public class Traveler {
    public String passengerTypeCode;
    public java.util.List<TravelerName> names;

    public String getPassengerTypeCode() {
        return passengerTypeCode;
    }

    public Traveler passengerTypeCode(String value) {
        this.passengerTypeCode = value;
        return this;
    }

    public java.util.List<TravelerName> getNames() {
        return names;
    }
}
