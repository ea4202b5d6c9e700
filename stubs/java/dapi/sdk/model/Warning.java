// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class Warning {
    public String code;
    public String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
