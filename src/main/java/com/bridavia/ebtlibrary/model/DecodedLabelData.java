/*
 * Gson target for the data read from a label barcode: passenger, flight and station fields, two
 * integer date parts and sixteen generic layout fields. The class offers no constructor arguments
 * or setters, so its values come only from Gson matching the @SerializedName keys. Only six of the
 * twenty-eight fields have getters; the rest are visible only through equals, hashCode and
 * toString. Those three methods walk every field in declaration order.
 */
package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Model used to represent the data in barcode of labels.
 * @property pnr requested pnr information.
 * @property destinationName requested destination name information.
 * @property sequenceNumber requested sequence number information.
 * @property licensePlateCode requested licence plate code information.
 * @property flightDate requested flight date information.
 * @property flightDateYear requested flight date year information.
 * @property issuingStation requested issuing station information.
 * @property flightData requested flight data information.
 * @property passengerNameData requested passenger name data information.
 * @property airlineFrequentFlyerLevel requested airline frequent flyer level.
 * @property showGreenBars requested show green bars value.
 * @property optionalData requested optional data information.
 * @property layoutField01 requested layout field 01 information.
 * @property layoutField02 requested layout field 02 information.
 * @property layoutField03 requested layout field 03 information.
 * @property layoutField04 requested layout field 04 information.
 * @property layoutField05 requested layout field 05 information.
 * @property layoutField06 requested layout field 06 information.
 * @property layoutField07 requested layout field 07 information.
 * @property layoutField08 requested layout field 08 information.
 * @property layoutField09 requested layout field 09 information.
 * @property layoutField10 requested layout field 10 information.
 * @property layoutField11 requested layout field 11 information.
 * @property layoutField12 requested layout field 12 information.
 * @property layoutField13 requested layout field 13 information.
 * @property layoutField14 requested layout field 14 information.
 * @property layoutField15 requested layout field 15 information.
 * @property layoutField16 requested layout field 16 information.
 */
public final class DecodedLabelData {

    /**
     * String fields stay null when their key is missing from the JSON, and equals and hashCode
     * treat that null as an ordinary value.
     */
    @SerializedName("pnr")
    private String pnr;
    @SerializedName("destinationName")
    private String destinationName;
    @SerializedName("sequenceNumber")
    private String sequenceNumber;
    @SerializedName("licensePlateCode")
    private String licensePlateCode;
    /**
     * The JSON key is all lower case ("flightdate") while the field is camel case, so input that
     * uses "flightDate" would not fill this field.
     */
    @SerializedName("flightdate")
    private int flightDate;
    /**
     * The key follows the same lower-case pattern, so the JSON must say "flightdateYear". As a
     * primitive int, a missing key leaves 0, which cannot be told apart from a real 0.
     */
    @SerializedName("flightdateYear")
    private int flightDateYear;
    @SerializedName("issuingStation")
    private String issuingStation;
    @SerializedName("flightData")
    private String flightData;
    /**
     * Stored as the raw string from the JSON; nothing here splits it into name parts.
     */
    @SerializedName("passengerNameData")
    private String passengerNameData;
    @SerializedName("airlineFrequentFlyerLevel")
    private String airlineFrequentFlyerLevel;
    /**
     * Held as a String, not a boolean, so the JSON text is kept as is and compared by exact string
     * equality.
     */
    @SerializedName("showGreenBars")
    private String showGreenBars;
    @SerializedName("optionalData")
    private String optionalData;
    /**
     * The sixteen layout keys use two-digit numbers from 01 to 16, so a key such as "layoutField1"
     * would not match and the field would stay null.
     */
    @SerializedName("layoutField01")
    private String layoutField01;
    @SerializedName("layoutField02")
    private String layoutField02;
    @SerializedName("layoutField03")
    private String layoutField03;
    @SerializedName("layoutField04")
    private String layoutField04;
    @SerializedName("layoutField05")
    private String layoutField05;
    @SerializedName("layoutField06")
    private String layoutField06;
    @SerializedName("layoutField07")
    private String layoutField07;
    @SerializedName("layoutField08")
    private String layoutField08;
    @SerializedName("layoutField09")
    private String layoutField09;
    @SerializedName("layoutField10")
    private String layoutField10;
    @SerializedName("layoutField11")
    private String layoutField11;
    @SerializedName("layoutField12")
    private String layoutField12;
    @SerializedName("layoutField13")
    private String layoutField13;
    @SerializedName("layoutField14")
    private String layoutField14;
    @SerializedName("layoutField15")
    private String layoutField15;
    @SerializedName("layoutField16")
    private String layoutField16;

    /**
     * Getters exist for only six fields, and each returns the stored value with no copying or
     * substituted default.
     */
    public final String getFlightData() {
        return flightData;
    }

    /**
     * Returns 0 when the JSON had no "flightdate" key, because the primitive field then keeps its
     * default.
     */
    public final int getFlightDate() {
        return flightDate;
    }

    /**
     * Like getFlightDate, this returns 0 rather than null for a missing key, so callers cannot
     * detect absence from the value alone.
     */
    public final int getFlightDateYear() {
        return flightDateYear;
    }

    public final String getIssuingStation() {
        return issuingStation;
    }

    public final String getPassengerNameData() {
        return passengerNameData;
    }

    /**
     * May return null when the barcode JSON had no "pnr" key; the same holds for the other String
     * getters.
     */
    public final String getPnr() {
        return pnr;
    }

    @Override
    public boolean equals(Object other) {

        // The identity check skips the field-by-field comparison when both references point to the
        // same object.
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(other instanceof DecodedLabelData)) {
            return false;
        }

        // The cast cannot fail because instanceof succeeded above, and the class is final, so no
        // subclass can reach here.
        DecodedLabelData decodedLabelData = (DecodedLabelData) other;
        // Reference fields go through the null-safe Objects.equals, while the two int fields are
        // compared directly with ==. Adding a field means extending this chain and hashCode
        // together, or equal objects could hash differently.
        return Objects.equals(pnr, decodedLabelData.pnr) &&
                Objects.equals(destinationName, decodedLabelData.destinationName) &&
                Objects.equals(sequenceNumber, decodedLabelData.sequenceNumber) &&
                Objects.equals(licensePlateCode, decodedLabelData.licensePlateCode) &&
                flightDate == decodedLabelData.flightDate &&
                flightDateYear == decodedLabelData.flightDateYear &&
                Objects.equals(issuingStation, decodedLabelData.issuingStation) &&
                Objects.equals(flightData, decodedLabelData.flightData) &&
                Objects.equals(passengerNameData, decodedLabelData.passengerNameData) &&
                Objects.equals(airlineFrequentFlyerLevel,
                        decodedLabelData.airlineFrequentFlyerLevel) &&
                Objects.equals(showGreenBars, decodedLabelData.showGreenBars) &&
                Objects.equals(optionalData, decodedLabelData.optionalData) &&
                Objects.equals(layoutField01, decodedLabelData.layoutField01) &&
                Objects.equals(layoutField02, decodedLabelData.layoutField02) &&
                Objects.equals(layoutField03, decodedLabelData.layoutField03) &&
                Objects.equals(layoutField04, decodedLabelData.layoutField04) &&
                Objects.equals(layoutField05, decodedLabelData.layoutField05) &&
                Objects.equals(layoutField06, decodedLabelData.layoutField06) &&
                Objects.equals(layoutField07, decodedLabelData.layoutField07) &&
                Objects.equals(layoutField08, decodedLabelData.layoutField08) &&
                Objects.equals(layoutField09, decodedLabelData.layoutField09) &&
                Objects.equals(layoutField10, decodedLabelData.layoutField10) &&
                Objects.equals(layoutField11, decodedLabelData.layoutField11) &&
                Objects.equals(layoutField12, decodedLabelData.layoutField12) &&
                Objects.equals(layoutField13, decodedLabelData.layoutField13) &&
                Objects.equals(layoutField14, decodedLabelData.layoutField14) &&
                Objects.equals(layoutField15, decodedLabelData.layoutField15) &&
                Objects.equals(layoutField16, decodedLabelData.layoutField16);
    }

    @Override
    public int hashCode() {
        // The hash starts from pnr (0 when null) and folds in each later field by multiplying by
        // 31 and adding.
        int result = pnr != null ? pnr.hashCode() : 0;
        result = 31 * result + (destinationName != null ? destinationName.hashCode() : 0);
        result = 31 * result + (sequenceNumber != null ? sequenceNumber.hashCode() : 0);
        result = 31 * result + (licensePlateCode != null ? licensePlateCode.hashCode() : 0);
        // Int fields are added as their own values: with a running result of 10 and a flightDate
        // of 5, this gives 31 * 10 + 5 = 315.
        result = 31 * result + flightDate;
        result = 31 * result + flightDateYear;
        result = 31 * result + (issuingStation != null ? issuingStation.hashCode() : 0);
        result = 31 * result + (flightData != null ? flightData.hashCode() : 0);
        result = 31 * result + (passengerNameData != null ? passengerNameData.hashCode() : 0);
        result = 31 * result + (airlineFrequentFlyerLevel != null ? airlineFrequentFlyerLevel.hashCode() : 0);
        result = 31 * result + (showGreenBars != null ? showGreenBars.hashCode() : 0);
        result = 31 * result + (optionalData != null ? optionalData.hashCode() : 0);
        // Over these twenty-eight steps the int result overflows and wraps silently; what matters
        // is that the value stays consistent with equals.
        result = 31 * result + (layoutField01 != null ? layoutField01.hashCode() : 0);
        result = 31 * result + (layoutField02 != null ? layoutField02.hashCode() : 0);
        result = 31 * result + (layoutField03 != null ? layoutField03.hashCode() : 0);
        result = 31 * result + (layoutField04 != null ? layoutField04.hashCode() : 0);
        result = 31 * result + (layoutField05 != null ? layoutField05.hashCode() : 0);
        result = 31 * result + (layoutField06 != null ? layoutField06.hashCode() : 0);
        result = 31 * result + (layoutField07 != null ? layoutField07.hashCode() : 0);
        result = 31 * result + (layoutField08 != null ? layoutField08.hashCode() : 0);
        result = 31 * result + (layoutField09 != null ? layoutField09.hashCode() : 0);
        result = 31 * result + (layoutField10 != null ? layoutField10.hashCode() : 0);
        result = 31 * result + (layoutField11 != null ? layoutField11.hashCode() : 0);
        result = 31 * result + (layoutField12 != null ? layoutField12.hashCode() : 0);
        result = 31 * result + (layoutField13 != null ? layoutField13.hashCode() : 0);
        result = 31 * result + (layoutField14 != null ? layoutField14.hashCode() : 0);
        result = 31 * result + (layoutField15 != null ? layoutField15.hashCode() : 0);
        result = 31 * result + (layoutField16 != null ? layoutField16.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including passenger name data, with null fields shown as "null" and
        // the int dates as plain numbers.
        return "DecodedLabelData(pnr=" + pnr + ", destinationName=" + destinationName +
                ", sequenceNumber=" + sequenceNumber + ", licensePlateCode=" + licensePlateCode +
                ", flightDate=" + flightDate + ", flightDateYear=" + flightDateYear +
                ", issuingStation=" + issuingStation + ", flightData=" + flightData +
                ", passengerNameData=" + passengerNameData + ", airlineFrequentFlyerLevel=" +
                airlineFrequentFlyerLevel + ", showGreenBars=" + showGreenBars + ", optionalData=" +
                optionalData + ", layoutField01=" + layoutField01 + ", layoutField02=" +
                layoutField02 + ", layoutField03=" + layoutField03 + ", layoutField04=" +
                layoutField04 + ", layoutField05=" + layoutField05 + ", layoutField06=" +
                layoutField06 + ", layoutField07=" + layoutField07 + ", layoutField08=" +
                layoutField08 + ", layoutField09=" + layoutField09 + ", layoutField10=" +
                layoutField10 + ", layoutField11=" + layoutField11 + ", layoutField12=" +
                layoutField12 + ", layoutField13=" + layoutField13 + ", layoutField14=" +
                layoutField14 + ", layoutField15=" + layoutField15 + ", layoutField16=" +
                layoutField16 + ")";
    }
}
