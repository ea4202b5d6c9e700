// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class CurrencyDictionaryItem {
    public String name;
    public Integer decimalPlaces;

    public String getName() {
        return name;
    }

    public Integer getDecimalPlaces() {
        return decimalPlaces;
    }
}
