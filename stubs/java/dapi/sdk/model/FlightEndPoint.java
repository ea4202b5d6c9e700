// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class FlightEndPoint {
    public String locationCode;
    public String terminal;
    public org.joda.time.DateTime dateTime;

    public String getLocationCode() {
        return locationCode;
    }

    public String getTerminal() {
        return terminal;
    }

    public org.joda.time.DateTime getDateTime() {
        return dateTime;
    }
}
