// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** Round-trip stay (days), its flexibility and the range of departure dates searched. */
public class TripDetails {
    public Integer tripDuration;
    public Integer durationFlexibility;
    public Integer rangeOfDeparture;

    public Integer getTripDuration() {
        return tripDuration;
    }

    public TripDetails tripDuration(Integer value) {
        this.tripDuration = value;
        return this;
    }

    public Integer getDurationFlexibility() {
        return durationFlexibility;
    }

    public TripDetails durationFlexibility(Integer value) {
        this.durationFlexibility = value;
        return this;
    }

    public Integer getRangeOfDeparture() {
        return rangeOfDeparture;
    }

    public TripDetails rangeOfDeparture(Integer value) {
        this.rangeOfDeparture = value;
        return this;
    }
}
