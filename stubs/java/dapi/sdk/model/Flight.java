// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** A flight of the order's dictionary; duration in seconds. */
public class Flight {
    public String marketingAirlineCode;
    public String marketingFlightNumber;
    public String aircraftCode;
    public long duration;
    public FlightEndPoint departure;
    public FlightEndPoint arrival;

    public String getMarketingAirlineCode() {
        return marketingAirlineCode;
    }

    public String getMarketingFlightNumber() {
        return marketingFlightNumber;
    }

    public String getAircraftCode() {
        return aircraftCode;
    }

    public long getDuration() {
        return duration;
    }

    public FlightEndPoint getDeparture() {
        return departure;
    }

    public FlightEndPoint getArrival() {
        return arrival;
    }
}
