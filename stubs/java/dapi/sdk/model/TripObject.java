// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** An order (booking) as retrieved: its data, the dictionaries its ids point into, warnings. */
public class TripObject {
    public OrderData data;
    public Dictionaries dictionaries;
    public java.util.List<Warning> warnings;

    public OrderData getData() {
        return data;
    }

    public Dictionaries getDictionaries() {
        return dictionaries;
    }

    public java.util.List<Warning> getWarnings() {
        return warnings;
    }
}
