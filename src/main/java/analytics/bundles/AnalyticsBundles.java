/*
 * Turns trip, search, flight, card, button and raw JSON analytics data into Android Bundle objects
 * keyed for event logging, through one shared singleton. Each public builder creates a fresh
 * Bundle, fills its own event-specific keys and then, for most builders, appends device, user and
 * session fields through putCommonParameters, while the page, flight and search builders also add
 * first-passenger details through putPassengerParameters. The search and flight builders reduce
 * epoch-millisecond times to short numeric dates or yyyyMMdd strings through DateFormatter.
 * Checked exceptions from date parsing and JSON access are passed on unchecked through rethrow, so
 * callers see the original exception type without a throws clause.
 */
package analytics.bundles;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import app.config.AppConfigHolder;
import app.analytics.provider.AddTripRequest;
import app.mobile.modules.shared.components.buttons.CustomButton;
import app.checkin.AppEnvironment;
import shared.platform.core.data.model.profile.ProfileData;
import travel.search.model.SearchData;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnalyticsKey;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;

public final class AnalyticsBundles {
    /**
     * Single shared instance; the class has no fields, so every builder works only on its
     * arguments and the Bundle it creates.
     */
    public static final AnalyticsBundles INSTANCE = new AnalyticsBundles();

    private AnalyticsBundles() {
    }

    /**
     * Adds the twelve fields that most builders share: locale, permission states, login and user
     * id, upcoming trip count, embedded mode, device details, network info and current date. These
     * keys are written after any caller-supplied keys, so a caller parameter with the same key is
     * overwritten.
     */
    private final void putCommonParameters(Bundle bundle, AddTripRequest analyticsData) {
        bundle.putString(AnalyticsKey.COUNTRY.getValue(), analyticsData.getCountry());
        bundle.putString(AnalyticsKey.APPLANGUAGE.getValue(), analyticsData.getAppLanguage());
        bundle.putBoolean(AnalyticsKey.LOCATION_AUTHORIZATION_STATUS.getValue(), analyticsData.isLocationAuthorized());
        bundle.putBoolean(AnalyticsKey.PUSH_NOTIFICATION_STATUS.getValue(), analyticsData.isPushNotificationEnabled());
        bundle.putBoolean(AnalyticsKey.LOGIN_STATUS.getValue(), analyticsData.isLoggedIn());
        bundle.putString(AnalyticsKey.USERID.getValue(), analyticsData.getUserId());
        bundle.putString(AnalyticsKey.NUMBEROF_UPCOMINGTRIPS.getValue(), analyticsData.getNumberOfUpcomingTrips());
        bundle.putBoolean(AnalyticsKey.EMBEDDEDMODE.getValue(), analyticsData.isEmbeddedMode());
        bundle.putString(AnalyticsKey.DEVICEOS.getValue(), analyticsData.getDeviceOs());
        bundle.putString(AnalyticsKey.DEVICEMODEL.getValue(), analyticsData.getDeviceModel());
        bundle.putLong(AnalyticsKey.NETWORK_INFO.getValue(), analyticsData.getNetworkInfo());
        bundle.putLong(AnalyticsKey.CURRENT_DATE.getValue(), analyticsData.getCurrentDate());
    }

    /**
     * Adds birth date, mile balance and tier status for the first passenger only, and adds nothing
     * when passenger tracking is switched off or the passenger list is null or empty.
     */
    private final void putPassengerParameters(Bundle bundle, AddTripRequest analyticsData) {
        try {
            if (!AppEnvironment.isPassengerTrackingEnabled()) {
                return;
            }
            ArrayList<ProfileData> passengers = analyticsData.getPassengerObject();
            boolean frequentFlyerEmpty = true;
            if (!(passengers == null || passengers.isEmpty())) {
                ArrayList<ProfileData> passengerList = analyticsData.getPassengerObject();
                Intrinsics.checkNotNull(passengerList);
                ProfileData profileData = passengerList.get(0);
                CharSequence dateOfBirth = profileData.getDateOfBirth();
                // Both an empty birth date and the placeholder "-" are skipped, so the
                // SimpleDateFormat parse below only sees a real value.
                if (!(dateOfBirth == null || dateOfBirth.length() == 0) && !Intrinsics.areEqual(profileData.getDateOfBirth(), "-")) {
                    String dateString = profileData.getDateOfBirth();
                    Intrinsics.checkNotNull(dateString);
                    // A trailing "0000" is trimmed so that a yyyyMMdd value followed by a zero
                    // time still parses with the eight-character pattern.
                    if (StringsKt.endsWith(dateString, "0000", false)) {
                        String substring = dateString.substring(0, dateString.length() - 4);
                        dateString = substring;
                    }
                    Date birthDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(dateString);
                    // Reformatting as ddMMyy and parsing that as a long drops any leading zero, so
                    // a day below 10 gives a five-digit value instead of six.
                    bundle.putLong(AnalyticsKey.USERDOB.getValue(), Long.parseLong(DateFormatter.formatDate(birthDate, "ddMMyy")));
                }
                CharSequence mileBalance = profileData.getMileBalance();
                if (!(mileBalance == null || mileBalance.length() == 0)) {
                    bundle.putString(AnalyticsKey.MILEBALANCE.getValue(), profileData.getMileBalance());
                }
                CharSequence frequentFlyerNumber = profileData.getFrequentFlyerNumber();
                if (frequentFlyerNumber != null && frequentFlyerNumber.length() != 0) {
                    frequentFlyerEmpty = false;
                }
                // Tier status is reported only when the passenger has a non-empty frequent flyer
                // number; otherwise the method returns early.
                if (frequentFlyerEmpty) {
                    return;
                }
                bundle.putString(AnalyticsKey.FFTIER_STATUS.getValue(), profileData.getTierStatus());
            }
        } catch (Throwable thrown) {
            // A ParseException from the date pattern or a NumberFormatException leaves through
            // here unchanged, after any keys already put in the bundle.
            throw rethrow(thrown);
        }
    }

    /**
     * Keeps Integer, Long and Double values numeric and stores every other value as its toString
     * text, so a Boolean becomes "true" or "false", JSONObject.NULL becomes "null", and a nested
     * JSONObject becomes its JSON text.
     */
    private final void putValue(Bundle bundle, String str, Object obj) {
        if (obj instanceof Integer) {
            bundle.putInt(str, ((Number) obj).intValue());
        } else if (obj instanceof Long) {
            bundle.putLong(str, ((Number) obj).longValue());
        } else if (obj instanceof Double) {
            bundle.putDouble(str, ((Number) obj).doubleValue());
        } else {
            bundle.putString(str, obj.toString());
        }
    }

    /**
     * Builds one dash-separated search summary: flexible-date flag, trip code, departure and
     * arrival codes, departure date, return date or 0, and days until departure. For a fixed-date
     * one-way search from AAA to BBB departing five days ahead the result is
     * "flight-NO:0-OW-AAA-BBB-<yyyyMMdd>-0-5".
     */
    private final String buildSearchTerm(SearchData searchData) {
        StringBuilder sb = new StringBuilder();
        sb.append("flight-");
        if (searchData.getFlexibleDates().getEnabled()) {
            sb.append("YES:");
            sb.append(AppConfigHolder.LocalizedStrings.getString("dateRangeChkboxValue"));
            sb.append("-");
        } else {
            sb.append("NO:0-");
        }
        // Trip types compare case-insensitively; anything other than "O" or "R" is labelled CP.
        if (StringsKt.equals(searchData.getTripTab().getSelectedTab().getTripType(), "O", true)) {
            sb.append("OW-");
        } else if (StringsKt.equals(searchData.getTripTab().getSelectedTab().getTripType(), "R", true)) {
            sb.append("RT-");
        } else {
            sb.append("CP-");
        }
        sb.append(searchData.getAirport().getDepartureCode());
        sb.append("-");
        sb.append(searchData.getAirport().getArrivalCode());
        sb.append("-");
        AnalyticsBundles analyticsBundles = INSTANCE;
        sb.append(analyticsBundles.formatSearchDate(searchData.getCalendar().getDepartureTime()));
        sb.append("-");
        // The return date is written for every type except one-way, so multi-city searches also
        // get an arrival date here.
        if (!StringsKt.equals(searchData.getTripTab().getSelectedTab().getTripType(), "O", true)) {
            sb.append(analyticsBundles.formatSearchDate(searchData.getCalendar().getArrivalTime()));
            sb.append("-");
        } else {
            sb.append("0-");
        }
        sb.append(analyticsBundles.daysUntil(searchData.getCalendar().getDepartureTime()));
        String searchTerm = sb.toString();
        return searchTerm;
    }

    private final String formatSearchDate(long time) {
        return DateFormatter.formatDate(new Date(time), "yyyyMMdd");
    }

    /**
     * Same ddMMyy-to-long conversion as the birth date, so leading zeros of the day are lost in
     * the stored number.
     */
    private final long toShortDate(long time) {
        return Long.parseLong(DateFormatter.formatDate(new Date(time), "ddMMyy"));
    }

    // Whole days from now until the given time.
    private final String daysUntil(long time) {
        Date date = new Date(time);
        Date now = new Date(System.currentTimeMillis());
        // toDays truncates toward zero, so 36 hours ahead gives "1", 20 hours ahead gives "0" and
        // 36 hours in the past gives "-1".
        return String.valueOf(TimeUnit.MILLISECONDS.toDays(date.getTime() - now.getTime()));
    }

    /**
     * Maps the button action to an item id by prefix, checked in order with the first match
     * winning, so "CHECKIN_HOME_X" gives "checkIn". String.valueOf turns a null action into
     * "null", which matches no prefix and yields the empty string.
     */
    private final String getCustomButtonItemId(CustomButton customButton) {
        return StringsKt.startsWith(String.valueOf(customButton.getAction()), "BOOKFLIGHT", false) ? "bookFlight"
                : StringsKt.startsWith(String.valueOf(customButton.getAction()), "CHECKIN_HOME", false) ? "checkIn"
                : StringsKt.startsWith(String.valueOf(customButton.getAction()), "RETRIEVE", false) ? "myTrips"
                : StringsKt.startsWith(String.valueOf(customButton.getAction()), "FLIFO", false) ? "flightStatus"
                : StringsKt.startsWith(String.valueOf(customButton.getAction()), "TIMETABLE", false) ? "timeTable"
                : StringsKt.startsWith(String.valueOf(customButton.getAction()), "SETTING", false) ? "settings"
                : StringsKt.startsWith(String.valueOf(customButton.getAction()), "CUSTOM", false) ? "customLink" : "";
    }

    // Each entry counts as its stops plus one.
    private final long countSegments(JSONArray array) throws JSONException {
        int length = array.length();
        long count = 0;
        for (int i = 0; i < length; i++) {
            // optLong gives 0 when numberOfStops is absent, so two entries with 0 and 1 stops
            // count as 1 + 2 = 3 segments.
            count += 1 + array.getJSONObject(i).optLong("numberOfStops");
        }
        return count;
    }

    /**
     * Exact, case-sensitive comparison: only "R" and "O" get their own names and every other
     * value, including null or lowercase letters, is reported as multi-city.
     */
    private final String getTripTypeName(String str) {
        if (Intrinsics.areEqual(str, "R")) {
            return "TRIP_TYPE_ROUND";
        }
        return Intrinsics.areEqual(str, "O") ? "TRIP_TYPE_ONE_WAY" : "TRIP_TYPE_MULTI_CITY";
    }

    /**
     * Copies each named property of the event object into the bundle: a JSONArray value becomes a
     * list of Bundles under the same key, and anything else goes through putValue.
     */
    private final void putEventParameters(JSONObject eventJson, JSONArray paramNames, Bundle bundle) throws JSONException {
        int length = paramNames.length();
        int i = 0;
        while (i < length) {
            int next = i + 1;
            String paramName = paramNames.getString(i);
            Object paramsObject = eventJson.get(paramName);
            if (paramsObject instanceof JSONArray) {
                ArrayList<Bundle> arrayList = new ArrayList<>();
                JSONArray itemsArray = eventJson.getJSONArray(paramName);
                // Each array element must be a JSONObject, since addItemBundles reads it with
                // getJSONObject and that throws otherwise.
                addItemBundles(arrayList, itemsArray);
                bundle.putParcelableArrayList(paramName, arrayList);
            } else {
                putValue(bundle, paramName, paramsObject);
            }
            i = next;
        }
    }

    /**
     * Flattens each array element into its own Bundle, one level deep: a nested array or object
     * inside an item is stored as its JSON text by putValue.
     */
    private final void addItemBundles(ArrayList<Bundle> arrayList, JSONArray itemsArray) throws JSONException {
        int length = itemsArray.length();
        for (int i = 0; i < length; i++) {
            Bundle bundle = new Bundle();
            JSONObject itemJson = itemsArray.getJSONObject(i);
            JSONArray itemNames = itemJson.names();
            int nameCount = itemNames.length();
            int j = 0;
            while (j < nameCount) {
                int next = j + 1;
                String itemName = itemNames.getString(j);
                Object itemObject = itemJson.get(itemName);
                putValue(bundle, itemName, itemObject);
                j = next;
            }
            arrayList.add(bundle);
        }
    }

    /**
     * Takes the event name at position i of dataNameArray, looks up that event object in dataJson
     * and returns the name paired with its parameter bundle. A missing name or event object throws
     * JSONException.
     */
    public final Pair<String, Bundle> buildEventBundle(JSONObject dataJson, JSONArray dataNameArray, int i) throws JSONException {
        Bundle bundle = new Bundle();
        String eventName = dataNameArray.getString(i);
        JSONObject eventJson = dataJson.getJSONObject(eventName);
        JSONArray eventNameArray = eventJson.names();
        putEventParameters(eventJson, eventNameArray, bundle);
        return new Pair<>(eventName, bundle);
    }

    /**
     * Copies the request's custom parameters as strings, then adds the common fields; every
     * parameter value must be a String or the cast throws ClassCastException.
     */
    public final Bundle generalBundle(AddTripRequest analyticsData) {
        Bundle bundle = new Bundle();
        if (!analyticsData.getParameters().isEmpty()) {
            for (String str : analyticsData.getParameters().keySet()) {
                bundle.putString(str, (String) analyticsData.getParameters().get(str));
            }
        }
        INSTANCE.putCommonParameters(bundle, analyticsData);
        return bundle;
    }

    /**
     * Returns null when CARD_ID is absent or empty; the other card fields fall back to the empty
     * string that optString returns for missing keys.
     */
    public final Bundle buildCardActionBundle(JSONObject cardActionData) {
        CharSequence optString = cardActionData.optString("CARD_ID");
        if (optString == null || optString.length() == 0) {
            return null;
        }
        return BundleKt.bundleOf(TuplesKt.to("item_id", cardActionData.optString("CARD_ID")), TuplesKt.to("content_type", cardActionData.optString("CARD_CONTENT_TYPE")), TuplesKt.to("item_name", cardActionData.optString("CARD_TITLE")), TuplesKt.to("item_category", cardActionData.optString("CARD_CATEGORY")), TuplesKt.to("item_location_id", cardActionData.optString("CARD_LOCATION_ID")));
    }

    /**
     * Combines the input mode label, flow source, status and self-reaccommodation flag with the
     * common and passenger fields.
     */
    public final Bundle buildPageBundle(AddTripRequest analyticsData) {
        AnalyticsBundles analyticsBundles = INSTANCE;
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to(AnalyticsKey.INPUTMODE.getValue(), analyticsBundles.getInputModeLabel(analyticsData.getInputMode())), TuplesKt.to(AnalyticsKey.FLOW_SOURCE.getValue(), analyticsData.getFlowSource()), TuplesKt.to(AnalyticsKey.STATUS.getValue(), analyticsData.getStatus()), TuplesKt.to(AnalyticsKey.SELF_REACCOMODATION.getValue(), analyticsData.getSelfReaccomodation()));
        INSTANCE.putCommonParameters(bundle, analyticsData);
        INSTANCE.putPassengerParameters(bundle, analyticsData);
        return bundle;
    }

    /**
     * Returns null when the action matches none of the known prefixes, so callers must handle a
     * missing bundle.
     */
    public final Bundle buildCustomButtonBundle(CustomButton customButton, String type) {
        if (!(getCustomButtonItemId(customButton).length() > 0)) {
            return null;
        }
        return BundleKt.bundleOf(TuplesKt.to("item_id", getCustomButtonItemId(customButton)), TuplesKt.to("item_name", customButton.getName()), TuplesKt.to("content_type", type));
    }

    /**
     * Each hash check is followed by an equals check on the exact string, so only the four listed
     * codes map to labels; null and every other value give the empty string.
     */
    public final String getInputModeLabel(String str) {
        if (str != null) {
            int hashCode = str.hashCode();
            if (hashCode != -1820631284) {
                if (hashCode != -889450086) {
                    if (hashCode != -562290616) {
                        if (hashCode == 2240 && str.equals("FF")) {
                            return "Frequent Flyer";
                        }
                    } else if (str.equals("self reaccomodation")) {
                        return "self reaccomodation";
                    }
                } else if (str.equals("BOOKINGREF")) {
                    return "Booking Reference";
                }
            } else if (str.equals("TICKET")) {
                return "E ticket number";
            }
        }
        return "";
    }

    /**
     * Builds the same content as generalBundle: caller parameters first, then common fields that
     * win on shared keys.
     */
    public final Bundle buildDefaultBundle(AddTripRequest analyticsData) {
        Bundle bundle = new Bundle();
        if (!analyticsData.getParameters().isEmpty()) {
            for (String str : analyticsData.getParameters().keySet()) {
                bundle.putString(str, (String) analyticsData.getParameters().get(str));
            }
        }
        INSTANCE.putCommonParameters(bundle, analyticsData);
        return bundle;
    }

    /**
     * Reads the first leg list of the itinerary and mostly its first entry; a null itinerary or an
     * empty array throws, and the exception reaches the caller unchanged through rethrow.
     */
    public final Bundle buildFlightBundle(AddTripRequest analyticsData) {
        try {
            Bundle bundle = new Bundle();
            JSONArray itineraryData = analyticsData.getItineraryData();
            Intrinsics.checkNotNull(itineraryData);
            JSONArray data = itineraryData.getJSONArray(0);
            JSONObject firstItem = data.getJSONObject(0);
            String blocCityCode = firstItem.optString("blocCityCode");
            String blocCode = firstItem.optString("blocCode");
            String elocCityCode = firstItem.optString("elocCityCode");
            String elocCode = firstItem.optString("elocCode");
            long beginDate = firstItem.optLong("beginDateTimeGMT");
            long endDate = firstItem.optLong("endDateTimeGMT");
            String currency = firstItem.optString("currencyCodeOrSymbol");
            double totalAmount = firstItem.optDouble("totalAmount");
            long numberOfTravellers = firstItem.optLong("numberOfTravellers");
            // Origin and destination are written as "city.code" only when both parts are
            // non-empty.
            if (blocCityCode.length() > 0) {
                if (blocCode.length() > 0) {
                    bundle.putString("origin", blocCityCode + "." + blocCode);
                }
            }
            if (elocCityCode.length() > 0) {
                if (elocCode.length() > 0) {
                    bundle.putString("destination", elocCityCode + "." + elocCode);
                }
            }
            if (beginDate != 0) {
                bundle.putLong("start_date", INSTANCE.toShortDate(beginDate));
            }
            Long endDateValue;
            // For a round trip the end date comes from the second entry's endDateTimeGMT, read
            // with getLong, so a round trip with fewer than two entries or no such field throws;
            // other trips use the first entry's end time if it is non-zero.
            if (Intrinsics.areEqual(firstItem.optString("tripType"), "R")) {
                endDateValue = INSTANCE.toShortDate(data.getJSONObject(1).getLong("endDateTimeGMT"));
            } else if (endDate != 0) {
                endDateValue = INSTANCE.toShortDate(endDate);
            } else {
                endDateValue = null;
            }
            if (endDateValue != null) {
                bundle.putLong("end_date", endDateValue);
            }
            if (currency.length() > 0) {
                bundle.putString("currency", currency);
            }
            // optDouble returns NaN when totalAmount is missing or not numeric, so the value key
            // is left out in that case.
            if (!Double.isNaN(totalAmount)) {
                bundle.putDouble("value", totalAmount);
            }
            if (numberOfTravellers != 0) {
                bundle.putLong("number_of_passengers", numberOfTravellers);
                AnalyticsBundles analyticsBundles = INSTANCE;
                // Quantity is segments times travellers: 3 segments for 2 travellers gives "6",
                // stored as a string while number_of_passengers stays a long.
                bundle.putString("quantity", String.valueOf(analyticsBundles.countSegments(data) * numberOfTravellers));
            }
            AnalyticsBundles analyticsBundles = INSTANCE;
            analyticsBundles.putCommonParameters(bundle, analyticsData);
            analyticsBundles.putPassengerParameters(bundle, analyticsData);
            return bundle;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the search event from the request's SearchData, which must be non-null or
     * checkNotNull throws.
     */
    public final Bundle buildSearchBundle(AddTripRequest analyticsData) {
        AnalyticsKey inputModeKey = AnalyticsKey.INPUTMODE;
        String inputMode = analyticsData.getInputMode();
        AnalyticsKey tripTypeKey = AnalyticsKey.TRIPTYPE;
        SearchData searchData = analyticsData.getSearchData();
        Intrinsics.checkNotNull(searchData);
        String tripType = getTripTypeName(searchData.getTripTab().getSelectedTab().getTripType());
        String flowSourceKey = AnalyticsKey.FLOW_SOURCE.getValue();
        String searchButtonStatusKey = AnalyticsKey.SEARCH_BUTTON_STATUS.getValue();
        Pair[] pairs = new Pair[5];
        SearchData searchData2 = analyticsData.getSearchData();
        Intrinsics.checkNotNull(searchData2);
        pairs[0] = TuplesKt.to("search_term", buildSearchTerm(searchData2));
        pairs[1] = TuplesKt.to(inputModeKey.getValue(), inputMode);
        pairs[2] = TuplesKt.to(tripTypeKey.getValue(), tripType);
        pairs[3] = TuplesKt.to(flowSourceKey, analyticsData.getFlowSource());
        pairs[4] = TuplesKt.to(searchButtonStatusKey, analyticsData.getSearchButtonStatus());
        Bundle bundle = BundleKt.bundleOf(pairs);
        SearchData searchData3 = analyticsData.getSearchData();
        Intrinsics.checkNotNull(searchData3);
        // Only round trips get an end date from the arrival time; the case-insensitive match
        // differs from the exact match in getTripTypeName.
        if (StringsKt.equals(searchData3.getTripTab().getSelectedTab().getTripType(), "R", true)) {
            AnalyticsBundles analyticsBundles = INSTANCE;
            SearchData searchData4 = analyticsData.getSearchData();
            Intrinsics.checkNotNull(searchData4);
            bundle.putLong("end_date", analyticsBundles.toShortDate(searchData4.getCalendar().getArrivalTime()));
        }
        SearchData searchData5 = analyticsData.getSearchData();
        Intrinsics.checkNotNull(searchData5);
        // Route, start date, passenger count and cabin class are added for every trip type except
        // exactly "M".
        if (!Intrinsics.areEqual(searchData5.getTripTab().getSelectedTab().getTripType(), "M")) {
            SearchData searchData6 = analyticsData.getSearchData();
            Intrinsics.checkNotNull(searchData6);
            bundle.putString("origin", searchData6.getAirport().getDepartureCode());
            SearchData searchData7 = analyticsData.getSearchData();
            Intrinsics.checkNotNull(searchData7);
            bundle.putString("destination", searchData7.getAirport().getArrivalCode());
            AnalyticsBundles analyticsBundles2 = INSTANCE;
            SearchData searchData8 = analyticsData.getSearchData();
            Intrinsics.checkNotNull(searchData8);
            bundle.putLong("start_date", analyticsBundles2.toShortDate(searchData8.getCalendar().getDepartureTime()));
            SearchData searchData9 = analyticsData.getSearchData();
            Intrinsics.checkNotNull(searchData9);
            bundle.putLong("number_of_passengers", searchData9.getPaxData().getPaxCount());
            SearchData searchData10 = analyticsData.getSearchData();
            Intrinsics.checkNotNull(searchData10);
            bundle.putString("travel_class", searchData10.getCabinInfo().getSelected().getCode());
        }
        // Common and passenger fields are added last, so they overwrite any search key that shares
        // their name.
        INSTANCE.putCommonParameters(bundle, analyticsData);
        INSTANCE.putPassengerParameters(bundle, analyticsData);
        return bundle;
    }

    // Rethrows any exception, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable propagates as
        // is; the RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
