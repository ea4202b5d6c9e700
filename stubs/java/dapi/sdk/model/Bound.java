// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** One bound of an order; duration in seconds. */
public class Bound {
    public String airBoundId;
    public String originLocationCode;
    public String destinationLocationCode;
    public long duration;
    public java.util.List<FlightItem> flights;

    public String getAirBoundId() {
        return airBoundId;
    }

    public String getOriginLocationCode() {
        return originLocationCode;
    }

    public String getDestinationLocationCode() {
        return destinationLocationCode;
    }

    public long getDuration() {
        return duration;
    }

    public java.util.List<FlightItem> getFlights() {
        return flights;
    }
}
