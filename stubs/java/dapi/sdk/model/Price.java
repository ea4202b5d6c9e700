// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

/** An amount in the currency's smallest unit (see CurrencyDictionaryItem.decimalPlaces). */
public class Price {
    public Long value;
    public String currencyCode;

    public Long getValue() {
        return value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
