// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** The cheapest fares per day of an inspiration calendar search. */
public class CalendarReply {
    public java.util.List<CalendarDay> data;

    public java.util.List<CalendarDay> getData() {
        return data;
    }
}
