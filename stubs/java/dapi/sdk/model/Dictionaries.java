// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class Dictionaries {
    public java.util.Map<String, Flight> flight;
    public java.util.Map<String, Location> location;
    public java.util.Map<String, String> airline;
    public java.util.Map<String, String> aircraft;
    public java.util.Map<String, CurrencyDictionaryItem> currency;

    public java.util.Map<String, Flight> getFlight() {
        return flight;
    }

    public java.util.Map<String, Location> getLocation() {
        return location;
    }

    public java.util.Map<String, String> getAirline() {
        return airline;
    }

    public java.util.Map<String, String> getAircraft() {
        return aircraft;
    }

    public java.util.Map<String, CurrencyDictionaryItem> getCurrency() {
        return currency;
    }
}
