/*
 * Opens a trip's details in a web view by dispatching events to the EventBus. Each request first
 * dispatches ShowLoadingEvent. When the configured trip type is REFX, the request is built
 * locally; otherwise TripRequester is asked and supplies a URL, parameters and an error message to
 * a callback. Both paths dispatch RefreshTripsEvent. Then, if the context is still held, they
 * dispatch a TripListModifiedEvent to WEB_VIEW with a Bundle of URL, type, source, query-string
 * parameters and input-mode key. A requester error shows a toast instead.
 */
package app.trips.cards;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.BundleKt;

import app.config.AppConfigHolder.LocalizedStrings;
import app.data.store.actions.RefreshTripsEvent;
import app.data.store.actions.ShowLoadingEvent;
import app.ui.action.TripListModifiedEvent;
import app.trip.url.TripUrlBuilder;
import app.events.EventBus;
import app.trip.data.TripRequester;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.webview.calendar.WebViewSource;

import es.dmoral.toasty.Toasty;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class TripWebNavigator {
    /**
     * Held weakly, and each use checks it for null and skips the remaining work once the context
     * is gone.
     */
    private final WeakReference<Context> contextRef;
    private final TripRequester tripDetailsFetcher;

    public TripWebNavigator(@NotNull WeakReference<Context> contextReference) {
        this.contextRef = contextReference;
        this.tripDetailsFetcher = new TripRequester(contextReference);
    }

    // Shows the error message if one was returned, otherwise opens the DX web view.
    private final void openWebView(String url, Map<String, String> requestParams, String errorMessage, String key, String source) {
        // Refresh is requested even when the outcome is an error or the context has been released.
        EventBus.getInstance().dispatch(new RefreshTripsEvent());
        Context context = this.contextRef.get();
        if (context != null) {
            // An error message takes priority over parameters. With neither, nothing opens after
            // the loading event.
            if (errorMessage != null) {
                Toasty.error(context, errorMessage, 1, true).show();
            } else if (requestParams != null) {
                Bundle bundle = BundleKt.bundleOf(TuplesKt.to("WV_REQ_URL", url), TuplesKt.to("WV_TYPE", "DX"),
                        TuplesKt.to("WV_SOURCE", WebViewSource.TRIP_DETAILS.getValue()),
                        TuplesKt.to("WV_REQ_PARAMS", JsonUtils.toQueryString(requestParams)),
                        TuplesKt.to("WV_INPUT_MODE", key));
                EventBus.getInstance().dispatch(new TripListModifiedEvent(source, "WEB_VIEW",
                        new WeakReference<AppCompatActivity>((AppCompatActivity) context), bundle));
            }
        }
    }

    /**
     * Unlike openWebView there is no error branch. The type is REFX and the source value is fixed
     * to TRIP-DETAILS.
     */
    private final void openRefxWebView(String url, Map<String, String> requestParams, String key, String source) {
        EventBus.getInstance().dispatch(new RefreshTripsEvent());
        Context context = this.contextRef.get();
        if (context != null) {
            Bundle bundle = BundleKt.bundleOf(TuplesKt.to("WV_REQ_URL", url), TuplesKt.to("WV_TYPE", "REFX"),
                    TuplesKt.to("WV_SOURCE", "TRIP-DETAILS"),
                    TuplesKt.to("WV_REQ_PARAMS", JsonUtils.toQueryString(requestParams)),
                    TuplesKt.to("WV_INPUT_MODE", key));
            EventBus.getInstance().dispatch(new TripListModifiedEvent(source, "WEB_VIEW",
                    new WeakReference<AppCompatActivity>((AppCompatActivity) context), bundle));
        }
    }

    public final void openTripDetails(@NotNull String recLoc, @NotNull String lastName) {
        EventBus.getInstance().dispatch(new ShowLoadingEvent());
        // Uses payNow rather than retrieveTrip, and always passes an empty key and the TRIP_PAGE
        // source to openWebView.
        this.tripDetailsFetcher.payNow(recLoc, lastName, new Function3<String, Map<String, String>, String, Unit>() {
            @Override
            public Unit invoke(String url, Map<String, String> requestParams, String errorMessage) {
                TripWebNavigator.this.openWebView(url, requestParams, errorMessage, "", "TRIP_PAGE");
                return Unit.INSTANCE;
            }
        });
    }

    // Bit 4 of the mask defaults the key and bit 8 defaults the source to an empty string.
    public static void openTripDetailsDefaults(TripWebNavigator navigator, String recLoc, String lastName, String key, String source, int mask, Object marker) {
        if ((mask & 4) != 0) {
            key = "";
        }

        if ((mask & 8) != 0) {
            source = "";
        }

        // Example: mask 4 with a null key and source TRIP_PAGE calls
        // openTripDetailsWithKey(recLoc, lastName, "", "TRIP_PAGE"). Mask 12 would blank both.
        navigator.openTripDetailsWithKey(recLoc, lastName, key, source);
    }

    public final void openTripDetailsWithKey(@NotNull String recLoc, @NotNull String lastName, @NotNull final String key, @NotNull final String source) {
        EventBus.getInstance().dispatch(new ShowLoadingEvent());
        // The trip type is read on every call, so a changed configuration applies at the next
        // open.
        if (Intrinsics.areEqual(LocalizedStrings.getString("getTripType"), "REFX")) {
            Pair<String, HashMap<String, String>> request = TripUrlBuilder.INSTANCE.buildRefxRequest(recLoc, lastName);
            // getFirst is the URL and getSecond the parameter map.
            this.openRefxWebView(request.getFirst(), request.getSecond(), key, source);
        } else {
            // key and source are final so the callback can pass them on once the requester
            // answers.
            this.tripDetailsFetcher.retrieveTrip(recLoc, lastName, key, new Function3<String, Map<String, String>, String, Unit>() {
                @Override
                public Unit invoke(String url, Map<String, String> requestParams, String errorMessage) {
                    TripWebNavigator.this.openWebView(url, requestParams, errorMessage, key, source);
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
