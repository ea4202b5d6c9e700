/*
 * Static helpers for the home page's recent-search and trip cards. For a recent search, they
 * resolve a destination image (a bundled drawable or a remote URL loaded with Picasso), choose
 * which low-fare date to target, and queue batch image downloads to a background service. For a
 * trip card, they fill the TripCardView's header, route, date and booking fields from a TripObject
 * or one of its TripSegments. They also show the disruption message, open the trip's web details
 * and dispatch a reaccommodation tracking event. The methods keep no state of their own.
 */
package com.dalrotia.mdp.dhpPage.dhprecentsearchcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.app.JobIntentService;
import androidx.core.os.BundleKt;

import app.browser.CalendarFactory;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import app.browser.StringExtKt;
import app.search.helpers.SearchHelper;
import travel.search.model.LowFareData;
import travel.search.model.SearchData;
import app.checkin.trip.TripObject;
import app.checkin.trip.TripSegment;
import app.airport.image.TripCardView;
import app.browser.PaxInfoFactory;
import app.config.AppConfigHolder;
import app.events.EventBus;
import app.trips.cards.TripWebNavigator;
import app.ui.action.AddTripEvent;
import android.net.ConnectivityManager;
import android.view.View;
import java.lang.ref.WeakReference;
import app.client.mobile.media.images.ImageNameResolver;

import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.uiKitCommon.imagemanager.service.DestinationImageIntentService;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import timber.log.Timber;

/**
 * A helper class which contains the destination image loading logic
 * and the low fare date lookup used for last searched items
 */
public final class RecentSearchCardHelper {

    /**
     * needs destination image to be loaded and injected into the image view
     */
    public static void loadDestinationImage(final SelectableRoundedImageView imageView, SearchData searchData, Context context) {
        String destinationImageUrl;
        // A blank TripObject is built only to carry the arrival airport into ImageNameResolver.
        // Every other field takes an empty, false or zero value, and a null arrival code becomes
        // an empty string.
        final TripObject tripCopy = new TripObject(0L, null, null, null, null, null, null, null, null, false, null, null,
                false, false, false, false, false, 0L, 0L, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null,
                false, null, null, null, false, false, 0L, null, false, false, null, 0L, null, null, false, false, 0L,
                -1, Integer.MAX_VALUE, null);
        String arrAiroportCODE = SearchHelper.getArrivalAirportCode(searchData);
        tripCopy.setArrAirportIATA(arrAiroportCODE != null ? arrAiroportCODE : "");

        // The resolver returns either a marker string or an image URL, and an empty result leaves
        // the image view unchanged.
        destinationImageUrl = ImageNameResolver.INSTANCE.getDrawableForTrip(context, tripCopy, true, false);

        if (destinationImageUrl.length() > 0) {
            // This marker means a bundled drawable is looked up by the lower-cased airport code,
            // so "ABC" looks up "abc". If no drawable is found, the view keeps its current image.
            if (destinationImageUrl.equals("drawableExists")) {
                Drawable destImage = null;
                if (tripCopy.getArrAirportIATA() != null) {
                    destImage = StringExtKt.getDrawable(tripCopy.getArrAirportIATA().toLowerCase(Locale.ROOT), context);
                }

                if (destImage != null) {
                    imageView.setImageDrawable(destImage);
                }

            } else if (!destinationImageUrl.equals("drawableDoesNotExist")) {
                // Any result other than the two markers is treated as a URL. Picasso shows the
                // placeholder while loading and on failure, and fit() defers the load until the
                // view has been measured, then scales the image to its bounds.
                Picasso.get().load(destinationImageUrl)
                        .placeholder(Strings.destinationPlaceholder)
                        .error(Strings.destinationPlaceholder)
                        .fit()
                        .into(imageView, new Callback() {
                            // The callbacks only log, and a failed load leaves the error
                            // placeholder showing.
                            @Override
                            public void onError(Exception error) {
                                Timber.e("Image not received");
                            }

                            @Override
                            public void onSuccess() {
                                Timber.v("Image loaded: " + tripCopy.getArrAirportIATA());
                            }
                        });
            }
        }
    }

    /**
     * Requires non-null depTime and tripType. If the departure is not in the future, it returns a
     * key of the low-fare map in iteration order: the second key after the 20th day of the month,
     * otherwise the first. So on the 25th index 1 is picked, and on the 5th index 0. elementAt
     * throws IndexOutOfBoundsException if the map has too few keys.
     */
    public static String getLowFareDate(LowFareData lowFareCalendarData, Date depTime, Date arrTime, String tripType) {
        String departureDate;
        Calendar calendar = Calendar.getInstance();
        //check if current calendar date is after date of departure
        if (depTime.getTime() <= calendar.getTimeInMillis()) {
            if (CalendarFactory.fromMillis(calendar.getTimeInMillis()).get(Calendar.DAY_OF_MONTH) > 20) {
                departureDate = CollectionsKt.elementAt(lowFareCalendarData.getLowFareList().keySet(), 1);
            } else {
                departureDate = CollectionsKt.elementAt(lowFareCalendarData.getLowFareList().keySet(), 0);
            }
        } else {
            //If one way search target the low fare for departure date of one way otherwise
            // arrival date for last search if it is RT
            if (tripType.equals("R")) {
                departureDate = DateFormatter.format(arrTime, "yyyy-MM-dd", Locale.getDefault());
            } else {
                departureDate = DateFormatter.format(depTime, "yyyy-MM-dd", Locale.getDefault());
            }
        }
        return departureDate;
    }

    /**
     * An empty map enqueues nothing. Otherwise the map, a recent-search flag and a source tag
     * travel as intent extras to DestinationImageIntentService.
     */
    public static void requestDestinationImages(HashMap<Integer, String> imageRequest, Context context) {
        if (!imageRequest.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtras(BundleKt.bundleOf(new Pair<>("imagesRequested", imageRequest),
                    new Pair<>("isForRecent", true),
                    new Pair<>("requestSource", "dhpRecentSearchCard")));
            // JobIntentService expects one job ID per service class across all enqueue calls, so
            // this ID must match any other enqueue of the same service.
            JobIntentService.enqueueWork(context,
                    DestinationImageIntentService.class,
                    654,
                    intent);
            Timber.d("Destination images " + imageRequest);
        }
    }

    /** Shows the trip's warning line (a disruption to look at) on its card. */
    public static void showWarningBadge(TripCardView card) {
        // Only makes the message row visible and sets the disruption text. Nothing here hides it
        // again.
        card.getTripMessageLayout().setVisibility(View.VISIBLE);
        card.getTripMessageText().setText(AppConfigHolder.getText("tx_merciapps_trip_disrupted"));
    }

    /** The card's heading for one flight: its number and the airports it flies between. */
    public static void bindSegmentHeader(TripCardView card, TripSegment segment) {
        // The airline code and flight number are joined with no separator, so "XY" and "123" show
        // as "XY123". The next line shows "departure city - arrival city".
        card.getCompactContent1().setText(segment.getAirlineCode() + segment.getFlightNumber());
        card.getCompactContent2().setText(segment.getDepCityName() + " - " + segment.getArrCityName());
        card.getExpandedContent1().setText(AppConfigHolder.getText("tx_merciapps_your_trip_to"));
        card.getExpandedContent2().setText(segment.getArrCityName());
    }

    /** The card's heading for the whole trip: the destination city. */
    public static void bindTripHeader(TripCardView card, TripObject trip) {
        // Unlike the segment header, the compact and expanded lines show the same label and
        // destination city.
        card.getCompactContent1().setText(AppConfigHolder.getText("tx_merciapps_your_trip_to"));
        card.getCompactContent2().setText(trip.getArrCity());
        card.getExpandedContent1().setText(AppConfigHolder.getText("tx_merciapps_your_trip_to"));
        card.getExpandedContent2().setText(trip.getArrCity());
    }

    /**
     * The route (of the flight when given, else of the trip), its dates, and the booking
     * reference, passenger count and cabin.
     */
    public static void bindTripDetails(TripCardView card, TripObject trip, TripSegment segment, Context context) {
        // A segment overrides the trip's route. Its dates are epoch milliseconds formatted as "dd
        // MMM yyyy" in the default locale, while the trip branch shows its stored date strings
        // unchanged.
        if (segment != null) {
            card.getSourceAirportCodeText().setText(segment.getDepAirportCode());
            card.getDestAirportCodeText().setText(segment.getArrAirportCode());
            card.getSourceCityNameText().setText(segment.getDepCityName());
            card.getDestCityNameText().setText(segment.getArrCityName());
            card.getJourneyStartDateText().setText(DateFormatter.format(new Date(segment.getDepDate()), "dd MMM yyyy", Locale.getDefault()));
            card.getJourneyEndDateText().setText(DateFormatter.format(new Date(segment.getArrDate()), "dd MMM yyyy", Locale.getDefault()));
        } else {
            card.getSourceAirportCodeText().setText(trip.getDepAirportIATA());
            card.getDestAirportCodeText().setText(trip.getArrAirportIATA());
            card.getSourceCityNameText().setText(trip.getDepCity());
            card.getDestCityNameText().setText(trip.getArrCity());
            card.getJourneyStartDateText().setText(trip.getDepartureDate());
            card.getJourneyEndDateText().setText(trip.getArrivalDate());
        }
        // A null trip type leaves the card's current trip type unchanged.
        if (trip.getTripType() != null) {
            card.setTripType(trip.getTripType());
        }
        card.getBottomLayerHeaderText1().setText(AppConfigHolder.getText("tx_merciapps_booking_ref"));
        card.getBottomLayerHeaderText2().setText(AppConfigHolder.getText("tx_merciapps_passengers"));
        card.getBottomLayerHeaderText3().setText(AppConfigHolder.getText("tx_merciapps_cabin"));
        card.getBottomLayerContentText1().setText(trip.getBookingRef());
        // The count is converted to a String because TextView.setText(int) would treat it as a
        // string resource ID.
        card.getBottomLayerContentText2().setText(String.valueOf(trip.getPaxCount()));
        card.getBottomLayerContentText3().setText(trip.getCabin());
    }

    /** Opens the trip's details page. */
    public static void openTripDetails(Context context, TripObject trip) {
        // A null booking reference or last name is passed as an empty string, and the navigator
        // holds the context only through a WeakReference.
        new TripWebNavigator(new WeakReference<>(context)).openTripDetails(
                trip.getBookingRef() == null ? "" : trip.getBookingRef(), trip.getLastName() == null ? "" : trip.getLastName());
    }

    /** Records that a disrupted trip's card was opened (flow source, status). */
    public static void trackReaccommodation(Context context, ConnectivityManager connectivityManager, String status, String flowSource) {
        // The status and flow source go into a parameter map that PaxInfoFactory takes along with
        // the context and connectivity manager. The result is sent on the shared EventBus as an
        // event labelled "REACCOMMODATION".
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("flowSource", flowSource);
        EventBus.getInstance().dispatch(new AddTripEvent("REACCOMMODATION", PaxInfoFactory.create(context, connectivityManager, params)));
    }
}
