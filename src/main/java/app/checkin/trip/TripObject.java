/*
 * Holds one trip as a flat record of booking, passenger, route, timing and status values that Gson
 * maps to and from JSON under the keys in @SerializedName, and that Android passes between
 * components as a Parcelable. The full constructor stores every field after rejecting null flights
 * or segments lists, the mask constructor swaps in defaults picked by bit flags and delegates to
 * it, and the no-argument constructor uses those masks to default everything. writeToParcel and
 * TripObjectCreator.createFromParcel must visit the fields in the same order with the same
 * encoding, because a parcel carries no field names. equals, hashCode and toString cover the
 * fields in declaration order, and a group of alias getters exposes some fields under second
 * names.
 */
package app.checkin.trip;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * A mutable value class: every field has a plain accessor or is set through a constructor, and
 * equality is by content, so changing a field after the object is placed in a HashSet or used as a
 * HashMap key changes its hash and can make it unfindable there. It implements both Parcelable and
 * Serializable, so it can travel in an Intent or Bundle either way; the Parcelable path is the one
 * written out by hand below.
 */
public final class TripObject implements Parcelable, Serializable {
    @SerializedName("checkInOpenCounter")
    private long checkInOpenCounter;
    @SerializedName("depCity")
    private String depCity;
    @SerializedName("arrCity")
    private String arrCity;
    @SerializedName("depDate")
    private String depDate;
    @SerializedName("depMonth")
    private String depMonth;
    @SerializedName("travelDates")
    private String travelDates;
    @SerializedName("bookingRef")
    private String bookingRef;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("firstName")
    private String firstName;
    /**
     * checkInOpen is a separate stored flag; nothing in this class derives it from
     * checkInOpenCounter or checkInClosesCounter, so callers must keep them consistent themselves.
     */
    @SerializedName("checkInOpen")
    private boolean checkInOpen;
    @SerializedName("tripTime")
    private String tripTime;
    @SerializedName("departingInTime")
    private String departingInTime;
    @SerializedName("pastTrip")
    private boolean pastTrip;
    @SerializedName("onHold")
    private boolean onHold;
    @SerializedName("payLater")
    private boolean payLater;
    @SerializedName("checkedIn")
    private boolean checkedIn;
    @SerializedName("disableCheckinCodeshare")
    private boolean disableCheckinCodeshare;
    /**
     * time is the value returned by both getTime and getDepartureTime, so a change here shows
     * through both getters.
     */
    @SerializedName("time")
    private long time;
    /**
     * Stored and parcelled as a raw long; the no-argument constructor leaves it at 0.
     */
    @SerializedName("onHoldTime")
    private long onHoldTime;
    @SerializedName("arrAirportIATA")
    private String arrAirportIATA;
    @SerializedName("depAirportIATA")
    private String depAirportIATA;
    @SerializedName("dhDateDepart")
    private String dhDateDepart;
    @SerializedName("dhDateArrival")
    private String dhDateArrival;
    @SerializedName("dhTimeDepart")
    private String dhTimeDepart;
    @SerializedName("dhTimeArrival")
    private String dhTimeArrival;
    @SerializedName("cabinClass")
    private String cabinClass;
    @SerializedName("legsOfFlight")
    private String legsOfFlight;
    @SerializedName("numberOfTravellers")
    private String numberOfTravellers;
    @SerializedName("tripDuration")
    private String tripDuration;
    @SerializedName("arrCountryIATA")
    private String arrCountryIATA;
    @SerializedName("depCountryIATA")
    private String depCountryIATA;
    @SerializedName("arrCityIATA")
    private String arrCityIATA;
    @SerializedName("depCityIATA")
    private String depCityIATA;
    @SerializedName("tripType")
    private String tripType;
    @SerializedName("arrivalDate")
    private String arrivalDate;
    /**
     * The only boxed number field. It may be null, which is why writeToParcel writes a presence
     * flag before it and hashCode hashes null as 0. The no-argument constructor sets it to Integer
     * 0 rather than null.
     */
    @SerializedName("segmentsLeftCount")
    private Integer segmentsLeftCount;
    @SerializedName("eTicketNumber")
    private String eTicketNumber;
    /**
     * Must be non-null whenever writeToParcel runs, because the list is read for its size without
     * a null check. The constructors and setFlights reject null. Elements may themselves be null,
     * since Parcel.writeString and readString carry nulls.
     */
    @SerializedName("flights")
    private ArrayList<String> flights;
    @SerializedName("ffNumber")
    private String ffNumber;
    @SerializedName("bDatetimeGMT")
    private String bDatetimeGMT;
    @SerializedName("eDatetimeGMT")
    private String eDatetimeGMT;
    @SerializedName("bLoc")
    private String bLoc;
    @SerializedName("eLoc")
    private String eLoc;
    @SerializedName("watchData")
    private String watchData;
    @SerializedName("isRTReturnBound")
    private boolean isRTReturnBound;
    /**
     * Kept and parcelled as an opaque String; this class never parses it.
     */
    @SerializedName("allTripJson")
    private String allTripJson;
    @SerializedName("isBoardingPassAvailable")
    private boolean isBoardingPassAvailable;
    @SerializedName("localbDatetime")
    private String localbDatetime;
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("localeDatetime")
    private String localeDatetime;
    /**
     * Read by isCancelled as well as getIsPayLaterExpired, so both return this same flag.
     */
    @SerializedName("isPayLaterExpired")
    private boolean isPayLaterExpired;
    @SerializedName("isRefreshing")
    private boolean isRefreshing;
    /**
     * Parcelled directly after isRefreshing and before the segments list; moving it in
     * writeToParcel without moving the matching read in createFromParcel would shift every later
     * value.
     */
    @SerializedName("checkInClosesCounter")
    private long checkInClosesCounter;
    /**
     * Each element is written by TripSegment.writeToParcel and read back by TripSegment.CREATOR.
     * As with flights, it must be non-null when parcelling, and the constructors and setSegments
     * reject null.
     */
    @SerializedName("segments")
    private List<TripSegment> segments;
    @SerializedName("isTripLinkedToFF")
    private boolean isTripLinkedToFF;
    @SerializedName("addServiceEnabled")
    private boolean addServiceEnabled;
    @SerializedName("departureDate")
    private String departureDate;
    /**
     * Independent of time: getDepartureTime returns time, not this field, so the two can disagree
     * unless the code that fills them keeps them equal.
     */
    @SerializedName("activeBoundDepartTime")
    private long activeBoundDepartTime;
    @SerializedName("beginDateTime")
    private String beginDateTime;
    @SerializedName("endDateTime")
    private String endDateTime;
    @SerializedName("isWarningPresent")
    private boolean isWarningPresent;
    @SerializedName("isForRefxDX")
    private boolean isForRefxDX;
    /**
     * The last value in the parcel layout; createFromParcel reads it with the final in.readLong()
     * in its constructor call.
     */
    @SerializedName("bookingDate")
    private long bookingDate;
    /**
     * Android finds this field by the name CREATOR when unparcelling. Being static, it is skipped
     * by Gson's default field mapping and by Java serialization, so it never appears in JSON or in
     * a serialized stream.
     */
    public static final Parcelable.Creator<TripObject> CREATOR = new TripObjectCreator();



    public final void setDepDate(String param) {
        this.depDate = param;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setDepMonth(String param) {
        this.depMonth = param;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing flights through it changes
     * this object, including its hashCode and equals results.
     */
    public final ArrayList<String> getFlights() {
        return this.flights;
    }

    public final void setDepartureDate(String param) {
        this.departureDate = param;
    }

    public final void setDhDateArrival(String param) {
        this.dhDateArrival = param;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setDhDateDepart(String param) {
        this.dhDateDepart = param;
    }

    public final String getLocalbDatetime() {
        return this.localbDatetime;
    }

    public final void setDhTimeArrival(String param) {
        this.dhTimeArrival = param;
    }

    public final String getLocaleDatetime() {
        return this.localeDatetime;
    }

    public final void setDhTimeDepart(String param) {
        this.dhTimeDepart = param;
    }

    public final String getNumberOfTravellers() {
        return this.numberOfTravellers;
    }

    public final void setDisableCheckinCodeshare(boolean param) {
        this.disableCheckinCodeshare = param;
    }

    /**
     * Nothing here ties onHold to payLater, onHoldTime or isPayLaterExpired; each is a separate
     * flag or value.
     */
    public final boolean getOnHold() {
        return this.onHold;
    }

    public final void setEDatetimeGMT(String param) {
        this.eDatetimeGMT = param;
    }

    public final void setELoc(String param) {
        this.eLoc = param;
    }

    public final long getOnHoldTime() {
        return this.onHoldTime;
    }

    public final void setETicketNumber(String param) {
        this.eTicketNumber = param;
    }

    public final boolean getPastTrip() {
        return this.pastTrip;
    }

    public final void setEndDateTime(String param) {
        this.endDateTime = param;
    }

    public final boolean getPayLater() {
        return this.payLater;
    }

    public final void setFfNumber(String param) {
        this.ffNumber = param;
    }

    public final void setFirstName(String param) {
        this.firstName = param;
    }

    /**
     * Returns the live segments list; changes made through it alter this object's parcel output,
     * hashCode and equality.
     */
    public final List<TripSegment> getSegments() {
        return this.segments;
    }

    /**
     * Rejects null at once, so the flights-is-non-null rule that writeToParcel depends on also
     * holds after later updates. The list passed in is stored as is, so the caller and this object
     * share it from then on.
     */
    public final void setFlights(ArrayList<String> param) {
        Intrinsics.checkNotNullParameter(param, "<set-?>");
        this.flights = param;
    }

    public final void setIsForRefxDX(boolean param) {
        this.isForRefxDX = param;
    }

    /**
     * May return null for an instance built with a null count, but an instance from the
     * no-argument constructor starts at 0.
     */
    public final Integer getSegmentsLeftCount() {
        return this.segmentsLeftCount;
    }

    public final void setLastName(String param) {
        this.lastName = param;
    }

    /**
     * Same value as getDepartureTime.
     */
    public final long getTime() {
        return this.time;
    }

    public final void setLegsOfFlight(String param) {
        this.legsOfFlight = param;
    }

    public final String getTravelDates() {
        return this.travelDates;
    }

    public final void setLocalbDatetime(String param) {
        this.localbDatetime = param;
    }

    public final String getTripDuration() {
        return this.tripDuration;
    }

    public final void setLocaleDatetime(String param) {
        this.localeDatetime = param;
    }

    public final String getTripTime() {
        return this.tripTime;
    }

    public final void setNumberOfTravellers(String param) {
        this.numberOfTravellers = param;
    }

    public final String getTripType() {
        return this.tripType;
    }

    public final void setOnHold(boolean param) {
        this.onHold = param;
    }

    public final String getWatchData() {
        return this.watchData;
    }

    public final void setOnHoldTime(long param) {
        this.onHoldTime = param;
    }

    public final boolean getIsBoardingPassAvailable() {
        return this.isBoardingPassAvailable;
    }

    public final void setPastTrip(boolean param) {
        this.pastTrip = param;
    }

    public final boolean getIsPayLaterExpired() {
        return this.isPayLaterExpired;
    }

    public final void setPayLater(boolean param) {
        this.payLater = param;
    }

    public final boolean getIsRTReturnBound() {
        return this.isRTReturnBound;
    }

    public final void setIsPayLaterExpired(boolean param) {
        this.isPayLaterExpired = param;
    }

    public final long getActiveBoundDepartTime() {
        return this.activeBoundDepartTime;
    }

    public final boolean getIsRefreshing() {
        return this.isRefreshing;
    }

    public final void setIsRTReturnBound(boolean param) {
        this.isRTReturnBound = param;
    }

    public final boolean getAddServiceEnabled() {
        return this.addServiceEnabled;
    }

    public final void setIsRefreshing(boolean param) {
        this.isRefreshing = param;
    }

    public final String getAllTripJson() {
        return this.allTripJson;
    }

    public final boolean getIsWarningPresent() {
        return this.isWarningPresent;
    }

    /**
     * Same null rule as setFlights, since writeToParcel iterates this list without checking it.
     * The caller's list is kept by reference, not copied.
     */
    public final void setSegments(List<TripSegment> param) {
        Intrinsics.checkNotNullParameter(param, "<set-?>");
        this.segments = param;
    }

    public final String getArrAirportIATA() {
        return this.arrAirportIATA;
    }

    public final void setActiveBoundDepartTime(long param) {
        this.activeBoundDepartTime = param;
    }

    /**
     * Null is accepted here; writeToParcel then writes a 0 flag and createFromParcel restores
     * null.
     */
    public final void setSegmentsLeftCount(Integer param) {
        this.segmentsLeftCount = param;
    }

    public final String getArrCity() {
        return this.arrCity;
    }

    public final void setAddServiceEnabled(boolean param) {
        this.addServiceEnabled = param;
    }

    public final void setTime(long param) {
        this.time = param;
    }

    public final String getArrCityIATA() {
        return this.arrCityIATA;
    }

    public final void setAllTripJson(String param) {
        this.allTripJson = param;
    }

    public final void setTotalAmount(String param) {
        this.totalAmount = param;
    }

    public final String getArrivalDate() {
        return this.arrivalDate;
    }

    public final void setArrAirportIATA(String param) {
        this.arrAirportIATA = param;
    }

    public final void setTravelDates(String param) {
        this.travelDates = param;
    }

    public final long getBookingDate() {
        return this.bookingDate;
    }

    public final void setArrCity(String param) {
        this.arrCity = param;
    }

    public final void setTripDuration(String param) {
        this.tripDuration = param;
    }

    public final String getBookingRef() {
        return this.bookingRef;
    }

    public final void setArrCityIATA(String param) {
        this.arrCityIATA = param;
    }

    public final void setIsTripLinkedToFF(boolean param) {
        this.isTripLinkedToFF = param;
    }

    public final String getCabinClass() {
        return this.cabinClass;
    }

    public final void setTripTime(String param) {
        this.tripTime = param;
    }

    public final long getCheckInClosesCounter() {
        return this.checkInClosesCounter;
    }

    public final void setArrCountryIATA(String param) {
        this.arrCountryIATA = param;
    }

    public final void setTripType(String param) {
        this.tripType = param;
    }

    public final boolean getCheckInOpen() {
        return this.checkInOpen;
    }

    public final void setArrivalDate(String param) {
        this.arrivalDate = param;
    }

    public final void setIsWarningPresent(boolean param) {
        this.isWarningPresent = param;
    }

    public final long getCheckInOpenCounter() {
        return this.checkInOpenCounter;
    }

    public final void setBDatetimeGMT(String param) {
        this.bDatetimeGMT = param;
    }

    public final void setWatchData(String param) {
        this.watchData = param;
    }

    public final String getDepAirportIATA() {
        return this.depAirportIATA;
    }

    public final void setBLoc(String param) {
        this.bLoc = param;
    }

    public final String getDepCity() {
        return this.depCity;
    }

    public final void setBeginDateTime(String param) {
        this.beginDateTime = param;
    }

    public final String getDepCityIATA() {
        return this.depCityIATA;
    }

    public final void setIsBoardingPassAvailable(boolean param) {
        this.isBoardingPassAvailable = param;
    }

    public final String getDepartureDate() {
        return this.departureDate;
    }

    public final void setBookingDate(long param) {
        this.bookingDate = param;
    }

    public final boolean getDisableCheckinCodeshare() {
        return this.disableCheckinCodeshare;
    }

    public final void setBookingRef(String param) {
        this.bookingRef = param;
    }

    public final void setCabinClass(String param) {
        this.cabinClass = param;
    }

    public final void setCheckInClosesCounter(long param) {
        this.checkInClosesCounter = param;
    }

    public final String getEDatetimeGMT() {
        return this.eDatetimeGMT;
    }

    public final void setCheckInOpen(boolean param) {
        this.checkInOpen = param;
    }

    public final String getELoc() {
        return this.eLoc;
    }

    public final void setCheckInOpenCounter(long param) {
        this.checkInOpenCounter = param;
    }

    public final void setDepAirportIATA(String param) {
        this.depAirportIATA = param;
    }

    public final void setDepCity(String param) {
        this.depCity = param;
    }

    public final String getETicketNumber() {
        return this.eTicketNumber;
    }

    public final void setDepCityIATA(String param) {
        this.depCityIATA = param;
    }

    public final String getFfNumber() {
        return this.ffNumber;
    }

    public final String getLegsOfFlight() {
        return this.legsOfFlight;
    }

    public final String getBDatetimeGMT() {
        return this.bDatetimeGMT;
    }

    public final String getBeginDateTime() {
        return this.beginDateTime;
    }

    public final String getEndDateTime() {
        return this.endDateTime;
    }

    public final String getDepCountryIATA() {
        return this.depCountryIATA;
    }

    public final String getArrCountryIATA() {
        return this.arrCountryIATA;
    }

    public final String getBLoc() {
        return this.bLoc;
    }

    public final boolean getIsForRefxDX() {
        return this.isForRefxDX;
    }

    // Names other classes read some fields under.
    public final boolean isPast() {
        // Returns pastTrip unchanged, the same value getPastTrip gives.
        return this.pastTrip;
    }

    /** An on-hold booking left unpaid past its time is cancelled. */
    public final boolean isCancelled() {
        // The result is isPayLaterExpired alone; onHold, payLater and onHoldTime are not
        // consulted, so an instance with isPayLaterExpired true reports cancelled whatever those
        // hold.
        return this.isPayLaterExpired;
    }

    /** The departure of the trip's bound (epoch millis). */
    public final long getDepartureTime() {
        // Returns time, not activeBoundDepartTime.
        return this.time;
    }

    /**
     * Origin and destination are the airport codes depAirportIATA and arrAirportIATA, not
     * depCityIATA or arrCityIATA, which are stored separately.
     */
    public final String getOrigin() {
        return this.depAirportIATA;
    }

    public final String getDestination() {
        return this.arrAirportIATA;
    }

    public final String getDuration() {
        return this.tripDuration;
    }

    public final String getCabin() {
        return this.cabinClass;
    }

    /**
     * Returns numberOfTravellers as stored, a String, so callers that need a count have to parse
     * it themselves.
     */
    public final String getPaxCount() {
        return this.numberOfTravellers;
    }

    /**
     * Same value as getBookingRef.
     */
    public final String getBookingId() {
        return this.bookingRef;
    }

    public final void setDepCountryIATA(String param) {
        this.depCountryIATA = param;
    }

    /**
     * Primary constructor, taking one argument per field in declaration order. That order is also
     * the order used by the mask constructor, the no-argument constructor and createFromParcel, so
     * inserting a parameter means updating all three call sites and both masks.
     */
    public TripObject(long checkInOpenCounter, String depCity, String arrCity, String depDate, String depMonth, String travelDates, String bookingRef, String lastName, String firstName, boolean checkInOpen, String tripTime, String departingInTime, boolean pastTrip, boolean onHold, boolean payLater, boolean checkedIn, boolean disableCheckinCodeshare, long time, long onHoldTime, String arrAirportIATA, String depAirportIATA, String dhDateDepart, String dhDateArrival, String dhTimeDepart, String dhTimeArrival, String cabinClass, String legsOfFlight, String numberOfTravellers, String tripDuration, String arrCountryIATA, String depCountryIATA, String arrCityIATA, String depCityIATA, String tripType, String arrivalDate, Integer segmentsLeftCount, String eTicketNumber, ArrayList<String> flights, String ffNumber, String bDatetimeGMT, String eDatetimeGMT, String bLoc, String eLoc, String watchData, boolean isRTReturnBound, String allTripJson, boolean isBoardingPassAvailable, String localbDatetime, String totalAmount, String localeDatetime, boolean isPayLaterExpired, boolean isRefreshing, long checkInClosesCounter, List<TripSegment> segments, boolean isTripLinkedToFF, boolean addServiceEnabled, String departureDate, long activeBoundDepartTime, String beginDateTime, String endDateTime, boolean isWarningPresent, boolean isForRefxDX, long bookingDate) {
        // Both list checks run before any field is set, so a null list fails the whole
        // construction instead of leaving a half-filled object. The other reference arguments,
        // including the Integer count, may be null.
        Intrinsics.checkNotNullParameter(flights, "flights");
        Intrinsics.checkNotNullParameter(segments, "segments");
        this.checkInOpenCounter = checkInOpenCounter;
        this.depCity = depCity;
        this.arrCity = arrCity;
        this.depDate = depDate;
        this.depMonth = depMonth;
        this.travelDates = travelDates;
        this.bookingRef = bookingRef;
        this.lastName = lastName;
        this.firstName = firstName;
        this.checkInOpen = checkInOpen;
        this.tripTime = tripTime;
        this.departingInTime = departingInTime;
        this.pastTrip = pastTrip;
        this.onHold = onHold;
        this.payLater = payLater;
        this.checkedIn = checkedIn;
        this.disableCheckinCodeshare = disableCheckinCodeshare;
        this.time = time;
        this.onHoldTime = onHoldTime;
        this.arrAirportIATA = arrAirportIATA;
        this.depAirportIATA = depAirportIATA;
        this.dhDateDepart = dhDateDepart;
        this.dhDateArrival = dhDateArrival;
        this.dhTimeDepart = dhTimeDepart;
        this.dhTimeArrival = dhTimeArrival;
        this.cabinClass = cabinClass;
        this.legsOfFlight = legsOfFlight;
        this.numberOfTravellers = numberOfTravellers;
        this.tripDuration = tripDuration;
        this.arrCountryIATA = arrCountryIATA;
        this.depCountryIATA = depCountryIATA;
        this.arrCityIATA = arrCityIATA;
        this.depCityIATA = depCityIATA;
        this.tripType = tripType;
        this.arrivalDate = arrivalDate;
        this.segmentsLeftCount = segmentsLeftCount;
        this.eTicketNumber = eTicketNumber;
        // Stores the given lists by reference; createFromParcel passes freshly built ArrayLists,
        // so unparcelled instances never share lists with the sender.
        this.flights = flights;
        this.ffNumber = ffNumber;
        this.bDatetimeGMT = bDatetimeGMT;
        this.eDatetimeGMT = eDatetimeGMT;
        this.bLoc = bLoc;
        this.eLoc = eLoc;
        this.watchData = watchData;
        this.isRTReturnBound = isRTReturnBound;
        this.allTripJson = allTripJson;
        this.isBoardingPassAvailable = isBoardingPassAvailable;
        this.localbDatetime = localbDatetime;
        this.totalAmount = totalAmount;
        this.localeDatetime = localeDatetime;
        this.isPayLaterExpired = isPayLaterExpired;
        this.isRefreshing = isRefreshing;
        this.checkInClosesCounter = checkInClosesCounter;
        this.segments = segments;
        this.isTripLinkedToFF = isTripLinkedToFF;
        this.addServiceEnabled = addServiceEnabled;
        this.departureDate = departureDate;
        this.activeBoundDepartTime = activeBoundDepartTime;
        this.beginDateTime = beginDateTime;
        this.endDateTime = endDateTime;
        this.isWarningPresent = isWarningPresent;
        this.isForRefxDX = isForRefxDX;
        this.bookingDate = bookingDate;
    }

    // Default-arguments constructor: every set bit in the two masks replaces the matching argument with its default value.
    public TripObject(long checkInOpenCounter, String depCity, String arrCity, String depDate, String depMonth, String travelDates, String bookingRef, String lastName, String firstName, boolean checkInOpen, String tripTime, String departingInTime, boolean pastTrip, boolean onHold, boolean payLater, boolean checkedIn, boolean disableCheckinCodeshare, long time, long onHoldTime, String arrAirportIATA, String depAirportIATA, String dhDateDepart, String dhDateArrival, String dhTimeDepart, String dhTimeArrival, String cabinClass, String legsOfFlight, String numberOfTravellers, String tripDuration, String arrCountryIATA, String depCountryIATA, String arrCityIATA, String depCityIATA, String tripType, String arrivalDate, Integer segmentsLeftCount, String eTicketNumber, ArrayList<String> flights, String ffNumber, String bDatetimeGMT, String eDatetimeGMT, String bLoc, String eLoc, String watchData, boolean isRTReturnBound, String allTripJson, boolean isBoardingPassAvailable, String localbDatetime, String totalAmount, String localeDatetime, boolean isPayLaterExpired, boolean isRefreshing, long checkInClosesCounter, List<TripSegment> segments, boolean isTripLinkedToFF, boolean addServiceEnabled, String departureDate, long activeBoundDepartTime, String beginDateTime, String endDateTime, boolean isWarningPresent, boolean isForRefxDX, long bookingDate, int defaultMask, int defaultMask2, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Each argument is tested against one bit, and when the bit is set the passed value is
        // ignored and a default is used: 0L for longs, null for Strings, false for booleans,
        // Integer 0 for segmentsLeftCount, and a new empty ArrayList for flights and segments.
        // defaultMask covers the first 32 arguments, checkInOpenCounter through arrCityIATA, and
        // defaultMask2 the next 31, depCityIATA through bookingDate. To default only depCity and
        // segments, pass defaultMask = 2 and defaultMask2 = 0x200000. The marker argument is never
        // read; it only gives this constructor a distinct signature.
        this((defaultMask & 1) != 0 ? 0L : checkInOpenCounter, (defaultMask & 2) != 0 ? null : depCity, (defaultMask & 4) != 0 ? null : arrCity, (defaultMask & 8) != 0 ? null : depDate, (defaultMask & 0x10) != 0 ? null : depMonth, (defaultMask & 0x20) != 0 ? null : travelDates, (defaultMask & 0x40) != 0 ? null : bookingRef, (defaultMask & 0x80) != 0 ? null : lastName, (defaultMask & 0x100) != 0 ? null : firstName, (defaultMask & 0x200) != 0 ? false : checkInOpen, (defaultMask & 0x400) != 0 ? null : tripTime, (defaultMask & 0x800) != 0 ? null : departingInTime, (defaultMask & 0x1000) != 0 ? false : pastTrip, (defaultMask & 0x2000) != 0 ? false : onHold, (defaultMask & 0x4000) != 0 ? false : payLater, (defaultMask & 0x8000) != 0 ? false : checkedIn, (defaultMask & 0x10000) != 0 ? false : disableCheckinCodeshare, (defaultMask & 0x20000) != 0 ? 0L : time, (defaultMask & 0x40000) != 0 ? 0L : onHoldTime, (defaultMask & 0x80000) != 0 ? null : arrAirportIATA, (defaultMask & 0x100000) != 0 ? null : depAirportIATA, (defaultMask & 0x200000) != 0 ? null : dhDateDepart, (defaultMask & 0x400000) != 0 ? null : dhDateArrival, (defaultMask & 0x800000) != 0 ? null : dhTimeDepart, (defaultMask & 0x1000000) != 0 ? null : dhTimeArrival, (defaultMask & 0x2000000) != 0 ? null : cabinClass, (defaultMask & 0x4000000) != 0 ? null : legsOfFlight, (defaultMask & 0x8000000) != 0 ? null : numberOfTravellers, (defaultMask & 0x10000000) != 0 ? null : tripDuration, (defaultMask & 0x20000000) != 0 ? null : arrCountryIATA, (defaultMask & 0x40000000) != 0 ? null : depCountryIATA, (defaultMask & 0x80000000) != 0 ? null : arrCityIATA, (defaultMask2 & 1) != 0 ? null : depCityIATA, (defaultMask2 & 2) != 0 ? null : tripType, (defaultMask2 & 4) != 0 ? null : arrivalDate, (defaultMask2 & 8) != 0 ? Integer.valueOf(0) : segmentsLeftCount, (defaultMask2 & 0x10) != 0 ? null : eTicketNumber, (defaultMask2 & 0x20) != 0 ? new ArrayList<String>() : flights, (defaultMask2 & 0x40) != 0 ? null : ffNumber, (defaultMask2 & 0x80) != 0 ? null : bDatetimeGMT, (defaultMask2 & 0x100) != 0 ? null : eDatetimeGMT, (defaultMask2 & 0x200) != 0 ? null : bLoc, (defaultMask2 & 0x400) != 0 ? null : eLoc, (defaultMask2 & 0x800) != 0 ? null : watchData, (defaultMask2 & 0x1000) != 0 ? false : isRTReturnBound, (defaultMask2 & 0x2000) != 0 ? null : allTripJson, (defaultMask2 & 0x4000) != 0 ? false : isBoardingPassAvailable, (defaultMask2 & 0x8000) != 0 ? null : localbDatetime, (defaultMask2 & 0x10000) != 0 ? null : totalAmount, (defaultMask2 & 0x20000) != 0 ? null : localeDatetime, (defaultMask2 & 0x40000) != 0 ? false : isPayLaterExpired, (defaultMask2 & 0x80000) != 0 ? false : isRefreshing, (defaultMask2 & 0x100000) != 0 ? 0L : checkInClosesCounter, (defaultMask2 & 0x200000) != 0 ? new ArrayList<TripSegment>() : segments, (defaultMask2 & 0x400000) != 0 ? false : isTripLinkedToFF, (defaultMask2 & 0x800000) != 0 ? false : addServiceEnabled, (defaultMask2 & 0x1000000) != 0 ? null : departureDate, (defaultMask2 & 0x2000000) != 0 ? 0L : activeBoundDepartTime, (defaultMask2 & 0x4000000) != 0 ? null : beginDateTime, (defaultMask2 & 0x8000000) != 0 ? null : endDateTime, (defaultMask2 & 0x10000000) != 0 ? false : isWarningPresent, (defaultMask2 & 0x20000000) != 0 ? false : isForRefxDX, (defaultMask2 & 0x40000000) != 0 ? 0L : bookingDate);
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as an unlabelled sequence in declaration order, which createFromParcel
     * must read back in exactly the same order and with the same type per slot. The flags argument
     * is not used here, and nested segments are always written with flags 0.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.checkInOpenCounter);
        parcel.writeString(this.depCity);
        parcel.writeString(this.arrCity);
        parcel.writeString(this.depDate);
        parcel.writeString(this.depMonth);
        parcel.writeString(this.travelDates);
        parcel.writeString(this.bookingRef);
        parcel.writeString(this.lastName);
        parcel.writeString(this.firstName);
        // Booleans go out as ints, 1 for true and 0 for false, because the reader turns any
        // nonzero int back into true.
        parcel.writeInt((int)(this.checkInOpen?1:0));
        parcel.writeString(this.tripTime);
        parcel.writeString(this.departingInTime);
        parcel.writeInt((int)(this.pastTrip?1:0));
        parcel.writeInt((int)(this.onHold?1:0));
        parcel.writeInt((int)(this.payLater?1:0));
        parcel.writeInt((int)(this.checkedIn?1:0));
        parcel.writeInt((int)(this.disableCheckinCodeshare?1:0));
        parcel.writeLong(this.time);
        parcel.writeLong(this.onHoldTime);
        parcel.writeString(this.arrAirportIATA);
        parcel.writeString(this.depAirportIATA);
        parcel.writeString(this.dhDateDepart);
        parcel.writeString(this.dhDateArrival);
        parcel.writeString(this.dhTimeDepart);
        parcel.writeString(this.dhTimeArrival);
        parcel.writeString(this.cabinClass);
        parcel.writeString(this.legsOfFlight);
        parcel.writeString(this.numberOfTravellers);
        parcel.writeString(this.tripDuration);
        parcel.writeString(this.arrCountryIATA);
        parcel.writeString(this.depCountryIATA);
        parcel.writeString(this.arrCityIATA);
        parcel.writeString(this.depCityIATA);
        parcel.writeString(this.tripType);
        parcel.writeString(this.arrivalDate);
        // A nullable Integer takes one or two ints: 1 followed by the value, or a single 0 for
        // null. For a count of 3 the parcel gets 1 then 3; for null it gets just 0, and the reader
        // uses that first int to decide whether a second one follows.
        Integer leftCount = this.segmentsLeftCount;
        if (leftCount != null) {
            parcel.writeInt(1);
            parcel.writeInt(leftCount.intValue());
        } else {
            parcel.writeInt(0);
        }

        parcel.writeString(this.eTicketNumber);
        // The list is written as its size followed by each element, so the reader knows how many
        // strings to read. With flights = ["A", "B"] the parcel gets 2, then "A", then "B"; an
        // empty list writes only 0.
        ArrayList<String> flightList = this.flights;
        parcel.writeInt(flightList.size());
        int index = 0;

        // size is read once before the loop, so the element count written matches the size already
        // written, provided the list is not changed by another thread during the write.
        for (int size = flightList.size(); index < size; ++index) {
            String flight = flightList.get(index);
            parcel.writeString(flight);
        }

        parcel.writeString(this.ffNumber);
        parcel.writeString(this.bDatetimeGMT);
        parcel.writeString(this.eDatetimeGMT);
        parcel.writeString(this.bLoc);
        parcel.writeString(this.eLoc);
        parcel.writeString(this.watchData);
        parcel.writeInt((int)(this.isRTReturnBound?1:0));
        parcel.writeString(this.allTripJson);
        parcel.writeInt((int)(this.isBoardingPassAvailable?1:0));
        parcel.writeString(this.localbDatetime);
        parcel.writeString(this.totalAmount);
        parcel.writeString(this.localeDatetime);
        parcel.writeInt((int)(this.isPayLaterExpired?1:0));
        parcel.writeInt((int)(this.isRefreshing?1:0));
        parcel.writeLong(this.checkInClosesCounter);
        // Same size-then-elements layout as flights, but each element writes itself through
        // TripSegment.writeToParcel, so this block and TripSegment.CREATOR.createFromParcel
        // together decide how many bytes each segment takes.
        List<TripSegment> segmentList = this.segments;
        parcel.writeInt(segmentList.size());
        Iterator<TripSegment> iterator = segmentList.iterator();

        while (iterator.hasNext()) {
            TripSegment segment = iterator.next();
            segment.writeToParcel(parcel, 0);
        }

        // Everything from here on is read by createFromParcel, the last seven values inside its
        // final constructor call.
        parcel.writeInt((int)(this.isTripLinkedToFF?1:0));
        parcel.writeInt((int)(this.addServiceEnabled?1:0));
        parcel.writeString(this.departureDate);
        parcel.writeLong(this.activeBoundDepartTime);
        parcel.writeString(this.beginDateTime);
        parcel.writeString(this.endDateTime);
        parcel.writeInt((int)(this.isWarningPresent?1:0));
        parcel.writeInt((int)(this.isForRefxDX?1:0));
        // Written last; createFromParcel reads it with the final in.readLong() in its argument
        // list.
        parcel.writeLong(this.bookingDate);
    }

    /**
     * Passes defaultMask = -1, all 32 bits set, and defaultMask2 = Integer.MAX_VALUE, 0x7FFFFFFF,
     * whose low 31 bits cover 0x1 through 0x40000000. Each of the 63 arguments is therefore
     * replaced by its default. The nulls passed here for flights and segments become new empty
     * ArrayLists before the primary constructor's null checks, so construction succeeds. Gson can
     * also build instances through this constructor, so keys missing from the JSON keep these
     * defaults.
     */
    public TripObject() {
        // The 0x80000000 test in the mask constructor is a negative int, Integer.MIN_VALUE, yet
        // ANDing it with -1 still gives a nonzero result, so arrCityIATA is defaulted too.
        this(0L, null, null, null, null, null, null, null, null, false, null, null, false, false, false, false, false, 0L, 0L, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, false, null, null, null, false, false, 0L, null, false, false, null, 0L, null, null, false, false, 0L, -1, Integer.MAX_VALUE, null);
    }

    /**
     * Prints every field as name=value in declaration order. Null values print as null, and the
     * two lists print through their own toString, so segments appear in whatever form
     * TripSegment.toString gives.
     */
    public String toString() {
        return "TripObject(checkInOpenCounter=" + this.checkInOpenCounter + ", depCity=" + this.depCity + ", arrCity=" + this.arrCity + ", depDate=" + this.depDate + ", depMonth=" + this.depMonth + ", travelDates=" + this.travelDates + ", bookingRef=" + this.bookingRef + ", lastName=" + this.lastName + ", firstName=" + this.firstName + ", checkInOpen=" + this.checkInOpen + ", tripTime=" + this.tripTime + ", departingInTime=" + this.departingInTime + ", pastTrip=" + this.pastTrip + ", onHold=" + this.onHold + ", payLater=" + this.payLater + ", checkedIn=" + this.checkedIn + ", disableCheckinCodeshare=" + this.disableCheckinCodeshare + ", time=" + this.time + ", onHoldTime=" + this.onHoldTime + ", arrAirportIATA=" + this.arrAirportIATA + ", depAirportIATA=" + this.depAirportIATA + ", dhDateDepart=" + this.dhDateDepart + ", dhDateArrival=" + this.dhDateArrival + ", dhTimeDepart=" + this.dhTimeDepart + ", dhTimeArrival=" + this.dhTimeArrival + ", cabinClass=" + this.cabinClass + ", legsOfFlight=" + this.legsOfFlight + ", numberOfTravellers=" + this.numberOfTravellers + ", tripDuration=" + this.tripDuration + ", arrCountryIATA=" + this.arrCountryIATA + ", depCountryIATA=" + this.depCountryIATA + ", arrCityIATA=" + this.arrCityIATA + ", depCityIATA=" + this.depCityIATA + ", tripType=" + this.tripType + ", arrivalDate=" + this.arrivalDate + ", segmentsLeftCount=" + this.segmentsLeftCount + ", eTicketNumber=" + this.eTicketNumber + ", flights=" + this.flights + ", ffNumber=" + this.ffNumber + ", bDatetimeGMT=" + this.bDatetimeGMT + ", eDatetimeGMT=" + this.eDatetimeGMT + ", bLoc=" + this.bLoc + ", eLoc=" + this.eLoc + ", watchData=" + this.watchData + ", isRTReturnBound=" + this.isRTReturnBound + ", allTripJson=" + this.allTripJson + ", isBoardingPassAvailable=" + this.isBoardingPassAvailable + ", localbDatetime=" + this.localbDatetime + ", totalAmount=" + this.totalAmount + ", localeDatetime=" + this.localeDatetime + ", isPayLaterExpired=" + this.isPayLaterExpired + ", isRefreshing=" + this.isRefreshing + ", checkInClosesCounter=" + this.checkInClosesCounter + ", segments=" + this.segments + ", isTripLinkedToFF=" + this.isTripLinkedToFF + ", addServiceEnabled=" + this.addServiceEnabled + ", departureDate=" + this.departureDate + ", activeBoundDepartTime=" + this.activeBoundDepartTime + ", beginDateTime=" + this.beginDateTime + ", endDateTime=" + this.endDateTime + ", isWarningPresent=" + this.isWarningPresent + ", isForRefxDX=" + this.isForRefxDX + ", bookingDate=" + this.bookingDate + ")";
    }

    /**
     * Folds every field into the running total as h = h * 31 + fieldHash in declaration order, the
     * same order equals compares in, so equal objects get equal hashes. The running value moves
     * between the locals result and hash, but the formula never changes. A null String, list or
     * Integer adds 0, a boolean adds 1 or 0, and each long adds Long.hashCode, which XORs its high
     * and low 32 bits. The int arithmetic wraps on overflow, which only spreads the bits further.
     */
    public int hashCode() {
        int result = Long.hashCode(this.checkInOpenCounter);
        String text = this.depCity;
        int fieldHash;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        // Worked start: with checkInOpenCounter 5 and depCity null, result is 5 and this line
        // gives (5 * 31 + 0) * 31 = 4805. If arrCity is also null, the next step gives (4805 + 0)
        // * 31 = 148955.
        int hash = (result * 31 + fieldHash) * 31;
        text = this.arrCity;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.depDate;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.depMonth;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.travelDates;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.bookingRef;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.lastName;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.firstName;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = hash + fieldHash;
        // Booleans add 1 for true and 0 for false, so an instance with checkInOpen true hashes
        // differently from an otherwise equal one with it false.
        int flag = this.checkInOpen ? 1 : 0;

        hash = (result * 31 + flag) * 31;
        text = this.tripTime;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (hash + fieldHash) * 31;
        text = this.departingInTime;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = result + fieldHash;
        flag = this.pastTrip ? 1 : 0;

        result = (result * 31 + flag) * 31;
        flag = this.onHold ? 1 : 0;

        result = (result + flag) * 31;
        flag = this.payLater ? 1 : 0;

        result = (result + flag) * 31;
        flag = this.checkedIn ? 1 : 0;

        result = (result + flag) * 31;
        flag = this.disableCheckinCodeshare ? 1 : 0;

        // Three steps in one expression: disableCheckinCodeshare, then Long.hashCode(time), then
        // Long.hashCode(onHoldTime), each followed by * 31. For time = 4294967297 (2^32 + 1),
        // Long.hashCode gives 1 XOR 1 = 0, the same as for time = 0, so those two values are told
        // apart only by equals.
        result = (((result + flag) * 31 + Long.hashCode(this.time)) * 31 + Long.hashCode(this.onHoldTime)) * 31;
        text = this.arrAirportIATA;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        text = this.depAirportIATA;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (result + fieldHash) * 31;
        text = this.dhDateDepart;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.dhDateArrival;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.dhTimeDepart;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.dhTimeArrival;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.cabinClass;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.legsOfFlight;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.numberOfTravellers;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.tripDuration;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.arrCountryIATA;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.depCountryIATA;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.arrCityIATA;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.depCityIATA;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.tripType;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.arrivalDate;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        // The nullable count hashes to 0 when null and to its int value otherwise, so null and
        // Integer 0 hash the same while equals still tells them apart.
        Integer leftCount = this.segmentsLeftCount;
        if (leftCount != null) {
            fieldHash = leftCount.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.eTicketNumber;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        // List hashes come from each element in order, so two flights lists with the same strings
        // in a different order usually hash differently, matching List.equals.
        ArrayList<String> flightList = this.flights;
        if (flightList != null) {
            fieldHash = flightList.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.ffNumber;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.bDatetimeGMT;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.eDatetimeGMT;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.bLoc;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.eLoc;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.watchData;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        flag = this.isRTReturnBound ? 1 : 0;

        hash = (hash + flag) * 31;
        text = this.allTripJson;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        flag = this.isBoardingPassAvailable ? 1 : 0;

        hash = (hash + flag) * 31;
        text = this.localbDatetime;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.totalAmount;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        text = this.localeDatetime;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        flag = this.isPayLaterExpired ? 1 : 0;

        hash = (hash + flag) * 31;
        flag = this.isRefreshing ? 1 : 0;

        hash = ((hash + flag) * 31 + Long.hashCode(this.checkInClosesCounter)) * 31;
        // The segments hash is built from each TripSegment's own hashCode, so this object's hash
        // relies on TripSegment keeping hashCode consistent with its equals.
        List<TripSegment> segmentList = this.segments;
        if (segmentList != null) {
            fieldHash = segmentList.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (hash + fieldHash) * 31;
        flag = this.isTripLinkedToFF ? 1 : 0;

        hash = (hash + flag) * 31;
        flag = this.addServiceEnabled ? 1 : 0;

        hash = (hash + flag) * 31;
        text = this.departureDate;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = ((hash + fieldHash) * 31 + Long.hashCode(this.activeBoundDepartTime)) * 31;
        text = this.beginDateTime;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        result = (result + fieldHash) * 31;
        text = this.endDateTime;
        if (text != null) {
            fieldHash = text.hashCode();
        } else {
            fieldHash = 0;
        }

        hash = (result + fieldHash) * 31;
        flag = this.isWarningPresent ? 1 : 0;

        result = (hash + flag) * 31;
        flag = this.isForRefxDX ? 1 : 0;

        // bookingDate is the last field folded in and is not multiplied by 31 afterwards, which
        // ends the chain started with checkInOpenCounter.
        return (result + flag) * 31 + Long.hashCode(this.bookingDate);
    }

    /**
     * Returns true for the same instance without comparing fields. Otherwise it requires another
     * TripObject whose every field matches, so null or any other type gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof TripObject)) {
                return false;
            }

            // The cast is safe because the instanceof test above has already returned false for
            // null and for any other type.
            TripObject trip = (TripObject)other;
            // Compares in declaration order and stops at the first mismatch. Primitives use == or
            // !=, while Strings, the Integer count and both lists go through Intrinsics.areEqual,
            // which treats two nulls as equal and otherwise calls equals. The lists therefore
            // compare element by element and in order, with segments relying on
            // TripSegment.equals.
            if (this.checkInOpenCounter != trip.checkInOpenCounter || !Intrinsics.areEqual(this.depCity, trip.depCity) || !Intrinsics.areEqual(this.arrCity, trip.arrCity) || !Intrinsics.areEqual(this.depDate, trip.depDate) || !Intrinsics.areEqual(this.depMonth, trip.depMonth) || !Intrinsics.areEqual(this.travelDates, trip.travelDates) || !Intrinsics.areEqual(this.bookingRef, trip.bookingRef) || !Intrinsics.areEqual(this.lastName, trip.lastName) || !Intrinsics.areEqual(this.firstName, trip.firstName) || this.checkInOpen != trip.checkInOpen || !Intrinsics.areEqual(this.tripTime, trip.tripTime) || !Intrinsics.areEqual(this.departingInTime, trip.departingInTime) || this.pastTrip != trip.pastTrip || this.onHold != trip.onHold || this.payLater != trip.payLater || this.checkedIn != trip.checkedIn || this.disableCheckinCodeshare != trip.disableCheckinCodeshare || this.time != trip.time || this.onHoldTime != trip.onHoldTime || !Intrinsics.areEqual(this.arrAirportIATA, trip.arrAirportIATA) || !Intrinsics.areEqual(this.depAirportIATA, trip.depAirportIATA) || !Intrinsics.areEqual(this.dhDateDepart, trip.dhDateDepart) || !Intrinsics.areEqual(this.dhDateArrival, trip.dhDateArrival) || !Intrinsics.areEqual(this.dhTimeDepart, trip.dhTimeDepart) || !Intrinsics.areEqual(this.dhTimeArrival, trip.dhTimeArrival) || !Intrinsics.areEqual(this.cabinClass, trip.cabinClass) || !Intrinsics.areEqual(this.legsOfFlight, trip.legsOfFlight) || !Intrinsics.areEqual(this.numberOfTravellers, trip.numberOfTravellers) || !Intrinsics.areEqual(this.tripDuration, trip.tripDuration) || !Intrinsics.areEqual(this.arrCountryIATA, trip.arrCountryIATA) || !Intrinsics.areEqual(this.depCountryIATA, trip.depCountryIATA) || !Intrinsics.areEqual(this.arrCityIATA, trip.arrCityIATA) || !Intrinsics.areEqual(this.depCityIATA, trip.depCityIATA) || !Intrinsics.areEqual(this.tripType, trip.tripType) || !Intrinsics.areEqual(this.arrivalDate, trip.arrivalDate) || !Intrinsics.areEqual(this.segmentsLeftCount, trip.segmentsLeftCount) || !Intrinsics.areEqual(this.eTicketNumber, trip.eTicketNumber) || !Intrinsics.areEqual(this.flights, trip.flights) || !Intrinsics.areEqual(this.ffNumber, trip.ffNumber) || !Intrinsics.areEqual(this.bDatetimeGMT, trip.bDatetimeGMT) || !Intrinsics.areEqual(this.eDatetimeGMT, trip.eDatetimeGMT) || !Intrinsics.areEqual(this.bLoc, trip.bLoc) || !Intrinsics.areEqual(this.eLoc, trip.eLoc) || !Intrinsics.areEqual(this.watchData, trip.watchData) || this.isRTReturnBound != trip.isRTReturnBound || !Intrinsics.areEqual(this.allTripJson, trip.allTripJson) || this.isBoardingPassAvailable != trip.isBoardingPassAvailable || !Intrinsics.areEqual(this.localbDatetime, trip.localbDatetime) || !Intrinsics.areEqual(this.totalAmount, trip.totalAmount) || !Intrinsics.areEqual(this.localeDatetime, trip.localeDatetime) || this.isPayLaterExpired != trip.isPayLaterExpired || this.isRefreshing != trip.isRefreshing || this.checkInClosesCounter != trip.checkInClosesCounter || !Intrinsics.areEqual(this.segments, trip.segments) || this.isTripLinkedToFF != trip.isTripLinkedToFF || this.addServiceEnabled != trip.addServiceEnabled || !Intrinsics.areEqual(this.departureDate, trip.departureDate) || this.activeBoundDepartTime != trip.activeBoundDepartTime || !Intrinsics.areEqual(this.beginDateTime, trip.beginDateTime) || !Intrinsics.areEqual(this.endDateTime, trip.endDateTime) || this.isWarningPresent != trip.isWarningPresent || this.isForRefxDX != trip.isForRefxDX || this.bookingDate != trip.bookingDate) {
                return false;
            }

        }

        return true;
    }

    /**
     * Rebuilds a TripObject from a parcel that writeToParcel produced. It is stored in CREATOR,
     * the field Android's Parcel code looks up for this class.
     */
    public static final class TripObjectCreator implements Parcelable.Creator<TripObject> {
        /**
         * Reads values in the exact sequence writeToParcel wrote them, using the matching read
         * call for each type: readLong for longs, readString for Strings, readInt for booleans,
         * the Integer presence flag and the list sizes. A change of order or type on one side and
         * not the other shifts every later read and mixes up the fields.
         */
        public final TripObject createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            long checkInOpenCounter = in.readLong();
            String depCity = in.readString();
            String arrCity = in.readString();
            String depDate = in.readString();
            String depMonth = in.readString();
            String travelDates = in.readString();
            String bookingRef = in.readString();
            String lastName = in.readString();
            String firstName = in.readString();
            boolean checkInOpen;
            // Any nonzero int reads as true. writeToParcel only emits 1 or 0, so each boolean
            // round-trips unchanged.
            if (in.readInt() != 0) {
                checkInOpen = true;
            } else {
                checkInOpen = false;
            }

            // Strings come back as written, including null, so a null field stays null after
            // unparcelling.
            String tripTime = in.readString();
            String departingInTime = in.readString();
            boolean pastTrip;
            if (in.readInt() != 0) {
                pastTrip = true;
            } else {
                pastTrip = false;
            }

            boolean onHold;
            if (in.readInt() != 0) {
                onHold = true;
            } else {
                onHold = false;
            }

            boolean payLater;
            if (in.readInt() != 0) {
                payLater = true;
            } else {
                payLater = false;
            }

            boolean checkedIn;
            if (in.readInt() != 0) {
                checkedIn = true;
            } else {
                checkedIn = false;
            }

            boolean disableCheckinCodeshare;
            if (in.readInt() != 0) {
                disableCheckinCodeshare = true;
            } else {
                disableCheckinCodeshare = false;
            }

            long time = in.readLong();
            long onHoldTime = in.readLong();
            String arrAirportIATA = in.readString();
            String depAirportIATA = in.readString();
            String dhDateDepart = in.readString();
            String dhDateArrival = in.readString();
            String dhTimeDepart = in.readString();
            String dhTimeArrival = in.readString();
            String cabinClass = in.readString();
            String legsOfFlight = in.readString();
            String numberOfTravellers = in.readString();
            String tripDuration = in.readString();
            String arrCountryIATA = in.readString();
            String depCountryIATA = in.readString();
            String arrCityIATA = in.readString();
            String depCityIATA = in.readString();
            String tripType = in.readString();
            String arrivalDate = in.readString();
            Integer segmentsLeftCount;
            // The first int tells whether a value follows: nonzero means read one more int, which
            // is auto-boxed into the Integer, and 0 means the count was null and nothing more is
            // read for it.
            if (in.readInt() != 0) {
                segmentsLeftCount = in.readInt();
            } else {
                segmentsLeftCount = null;
            }

            String eTicketNumber = in.readString();
            int flightCount = in.readInt();
            // The capacity is the written count, so the list does not grow while filling. A
            // negative count makes the ArrayList constructor throw before the loop starts.
            ArrayList<String> flights = new ArrayList<>(flightCount);

            // Counts down from the size read above, reading one string per pass, so a size of 2
            // reads exactly two strings and leaves the parcel at the ffNumber slot.
            while (flightCount != 0) {
                flights.add(in.readString());
                --flightCount;
            }

            String ffNumber = in.readString();
            String bDatetimeGMT = in.readString();
            String eDatetimeGMT = in.readString();
            String bLoc = in.readString();
            String eLoc = in.readString();
            String watchData = in.readString();
            boolean isRTReturnBound;
            if (in.readInt() != 0) {
                isRTReturnBound = true;
            } else {
                isRTReturnBound = false;
            }

            String allTripJson = in.readString();
            boolean isBoardingPassAvailable;
            if (in.readInt() != 0) {
                isBoardingPassAvailable = true;
            } else {
                isBoardingPassAvailable = false;
            }

            String localbDatetime = in.readString();
            String totalAmount = in.readString();
            String localeDatetime = in.readString();
            boolean isPayLaterExpired;
            if (in.readInt() != 0) {
                isPayLaterExpired = true;
            } else {
                isPayLaterExpired = false;
            }

            boolean isRefreshing;
            if (in.readInt() != 0) {
                isRefreshing = true;
            } else {
                isRefreshing = false;
            }

            long checkInClosesCounter = in.readLong();
            // Segments use the same count-then-elements layout as flights.
            int segmentCount = in.readInt();
            ArrayList<TripSegment> segments = new ArrayList<>(segmentCount);

            while (segmentCount != 0) {
                // Each element is read by TripSegment.CREATOR, which has to consume exactly what
                // TripSegment.writeToParcel wrote. If it reads more or less, the booleans and
                // values after the list are taken from the wrong place.
                segments.add(TripSegment.CREATOR.createFromParcel(in));
                --segmentCount;
            }

            boolean isTripLinkedToFF;
            if (in.readInt() != 0) {
                isTripLinkedToFF = true;
            } else {
                isTripLinkedToFF = false;
            }

            boolean addServiceEnabled;
            if (in.readInt() != 0) {
                addServiceEnabled = true;
            } else {
                addServiceEnabled = false;
            }

            // The last seven values are read inside the argument list. Java evaluates arguments
            // left to right, so the calls run in order: departureDate, activeBoundDepartTime,
            // beginDateTime, endDateTime, isWarningPresent, isForRefxDX, bookingDate, matching the
            // tail of writeToParcel. Moving these reads to other positions in the list would
            // change which value lands in which field. The freshly built flights and segments
            // lists satisfy the primary constructor's non-null checks.
            return new TripObject(checkInOpenCounter, depCity, arrCity, depDate, depMonth, travelDates, bookingRef, lastName, firstName, checkInOpen, tripTime, departingInTime, pastTrip, onHold, payLater, checkedIn, disableCheckinCodeshare, time, onHoldTime, arrAirportIATA, depAirportIATA, dhDateDepart, dhDateArrival, dhTimeDepart, dhTimeArrival, cabinClass, legsOfFlight, numberOfTravellers, tripDuration, arrCountryIATA, depCountryIATA, arrCityIATA, depCityIATA, tripType, arrivalDate, segmentsLeftCount, eTicketNumber, flights, ffNumber, bDatetimeGMT, eDatetimeGMT, bLoc, eLoc, watchData, isRTReturnBound, allTripJson, isBoardingPassAvailable, localbDatetime, totalAmount, localeDatetime, isPayLaterExpired, isRefreshing, checkInClosesCounter, segments, isTripLinkedToFF, addServiceEnabled, in.readString(), in.readLong(), in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0, in.readLong());
        }

        /**
         * Returns an array of the requested length with every slot null; Parcel fills the slots
         * itself when it reads a typed array of TripObject.
         */
        public final TripObject[] newArray(int size) {
            return new TripObject[size];
        }
    }

}
