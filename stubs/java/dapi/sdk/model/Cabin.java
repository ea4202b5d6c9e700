// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public enum Cabin {
    eco, ecoPremium, business, first;

    public String getValue() {
        return name();
    }
}
