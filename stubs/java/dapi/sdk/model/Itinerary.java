// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class Itinerary {
    public String originLocationCode;
    public String destinationLocationCode;
    public org.joda.time.DateTime departureDateTime;

    public String getOriginLocationCode() {
        return originLocationCode;
    }

    public Itinerary originLocationCode(String value) {
        this.originLocationCode = value;
        return this;
    }

    public String getDestinationLocationCode() {
        return destinationLocationCode;
    }

    public Itinerary destinationLocationCode(String value) {
        this.destinationLocationCode = value;
        return this;
    }

    public org.joda.time.DateTime getDepartureDateTime() {
        return departureDateTime;
    }

    public Itinerary departureDateTime(org.joda.time.DateTime value) {
        this.departureDateTime = value;
        return this;
    }
}
