// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class SearchPreferences {
    public enum Mode { BESTBYDAY, BESTBYMONTH }

    public enum ThemeSearchMode { MATCHATLEASTONE }

    public Mode mode;
    public Boolean showPricesPerBound;
    public Boolean showMilesPrice;
    public Boolean cheapestPriceInMiles;
    public Boolean showFareDetails;
    public Boolean showFlightDetails;
    public Boolean showThemes;
    public ThemeSearchMode themeSearchMode;

    public SearchPreferences mode(Mode value) { mode = value; return this; }
    public SearchPreferences showPricesPerBound(boolean value) { showPricesPerBound = value; return this; }
    public SearchPreferences showMilesPrice(boolean value) { showMilesPrice = value; return this; }
    public SearchPreferences cheapestPriceInMiles(boolean value) { cheapestPriceInMiles = value; return this; }
    public SearchPreferences showFareDetails(boolean value) { showFareDetails = value; return this; }
    public SearchPreferences showFlightDetails(boolean value) { showFlightDetails = value; return this; }
    public SearchPreferences showThemes(boolean value) { showThemes = value; return this; }
    public SearchPreferences themeSearchMode(ThemeSearchMode value) { themeSearchMode = value; return this; }
}
