// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class InspirationCalendarRequest {
    public InspirationCalendarInputs inspirationCalendarInputs;

    public InspirationCalendarInputs getInspirationCalendarInputs() {
        return inspirationCalendarInputs;
    }

    public InspirationCalendarRequest inspirationCalendarInputs(InspirationCalendarInputs value) {
        this.inspirationCalendarInputs = value;
        return this;
    }
}
