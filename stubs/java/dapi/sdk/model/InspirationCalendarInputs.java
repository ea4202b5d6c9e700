// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class InspirationCalendarInputs {
    public java.util.List<String> commercialFareFamilies;
    public java.util.List<Traveler> travelers;
    public java.util.List<Itinerary> itineraries;
    public SearchPreferences searchPreferences;
    public TripDetails tripDetails;
    public String currencyCode;

    public java.util.List<String> getCommercialFareFamilies() {
        return commercialFareFamilies;
    }

    public InspirationCalendarInputs commercialFareFamilies(java.util.List<String> value) {
        this.commercialFareFamilies = value;
        return this;
    }

    public java.util.List<Traveler> getTravelers() {
        return travelers;
    }

    public InspirationCalendarInputs travelers(java.util.List<Traveler> value) {
        this.travelers = value;
        return this;
    }

    public java.util.List<Itinerary> getItineraries() {
        return itineraries;
    }

    public InspirationCalendarInputs itineraries(java.util.List<Itinerary> value) {
        this.itineraries = value;
        return this;
    }

    public SearchPreferences getSearchPreferences() {
        return searchPreferences;
    }

    public InspirationCalendarInputs searchPreferences(SearchPreferences value) {
        this.searchPreferences = value;
        return this;
    }

    public TripDetails getTripDetails() {
        return tripDetails;
    }

    public InspirationCalendarInputs tripDetails(TripDetails value) {
        this.tripDetails = value;
        return this;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public InspirationCalendarInputs currencyCode(String value) {
        this.currencyCode = value;
        return this;
    }
}
