// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class FrequentFlyerPnrRequest {
    public String frequentFlyerCardNumber;
    public String companyCode;
    public String lastName;

    public String getFrequentFlyerCardNumber() {
        return frequentFlyerCardNumber;
    }

    public FrequentFlyerPnrRequest frequentFlyerCardNumber(String value) {
        this.frequentFlyerCardNumber = value;
        return this;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public FrequentFlyerPnrRequest companyCode(String value) {
        this.companyCode = value;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public FrequentFlyerPnrRequest lastName(String value) {
        this.lastName = value;
        return this;
    }
}
