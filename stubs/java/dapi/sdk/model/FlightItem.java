// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class FlightItem {
    public String id;
    public String fareFamilyCode;
    public Cabin cabin;
    public Integer connectionTime;

    public String getId() {
        return id;
    }

    public String getFareFamilyCode() {
        return fareFamilyCode;
    }

    public Cabin getCabin() {
        return cabin;
    }

    public Integer getConnectionTime() {
        return connectionTime;
    }
}
