// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** The cheapest fare of a departure day (and return day of a round trip), dates yyyy-MM-dd. */
public class CalendarDay {
    public String departureDate;
    public String returnDate;
    public Double totalPrice;
    public String currencyCode;

    public String getDepartureDate() {
        return departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
