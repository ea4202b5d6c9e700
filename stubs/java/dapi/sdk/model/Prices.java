// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class Prices {
    public java.util.List<TotalPrice> totalPrices;

    public java.util.List<TotalPrice> getTotalPrices() {
        return totalPrices;
    }
}
