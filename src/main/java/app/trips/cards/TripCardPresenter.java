/*
 * Links the trip cards screen to the store by sending trip, loading and navigation events to the
 * EventBus and turning each TripsState update into callbacks. register subscribes through
 * TripResultMapper, which selects the TripsState from StateWrapper. For each accepted update,
 * hasTrips picks either onTripsFound or onNoTrips. Then, if the state has alerts, a
 * ShowAlertBannerEvent goes out and onError is called. Trip details open through a
 * TripWebNavigator bound to the fragment's context when the presenter is built.
 */
package app.trips.cards;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.callbacks.prefs.AppPreferences;
import app.checkin.trip.TripObject;
import app.data.store.actions.PublishTripsEvent;
import app.data.store.actions.RefreshTripsEvent;
import app.data.store.actions.ShowAlertBannerEvent;
import app.data.store.actions.ShowLoadingEvent;
import app.ui.action.TripListModifiedEvent;
import app.ui.action.TripsPerBoundEvent;
import app.data.store.states.TripsState;
import app.events.EventBus;

import org.rekotlin.StoreSubscriber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Turns TripsState updates into found, no-trips and error callbacks and sends trip events to the
 * bus; register and unregister pair this presenter with subscribe and unsubscribe.
 */
public final class TripCardPresenter implements StoreSubscriber<TripsState> {
    private final WeakReference<Fragment> fragmentRef;
    private final TripWebNavigator webNavigator;
    /**
     * All three callbacks are optional. newState skips any that are null.
     */
    private Function0<Unit> onNoTrips;
    private Function0<Unit> onError;
    private Function0<Unit> onTripsFound;
    public Context context;

    public TripCardPresenter(@NotNull WeakReference<Fragment> tripFragmentRef) {
        this.fragmentRef = tripFragmentRef;
        Fragment fragment = tripFragmentRef.get();
        Context fragmentContext = fragment != null ? fragment.getContext() : null;
        // Throws NullPointerException when the fragment is gone or getContext() is null, so build only
        // while both exist.
        Intrinsics.checkNotNull(fragmentContext);
        this.webNavigator = new TripWebNavigator(new WeakReference<>(fragmentContext));
        Fragment currentFragment = tripFragmentRef.get();
        if (currentFragment != null) {
            Context safeContext = currentFragment.getContext();
            if (safeContext != null) {
                this.context = safeContext;
            }
        }
    }

    public final void requestTrips() {
        // The refresh is suppressed only while the ff_request preference is true. If the
        // preference is missing it reads as false, so the refresh is sent.
        if (!AppPreferences.getPreferences().getBoolean("ff_request", false)) {
            EventBus.getInstance().dispatch(new RefreshTripsEvent());
        }
    }

    public final void publishTrips(@NotNull List<TripObject> tripObjects) {
        // The list goes to the store unchanged inside a PublishTripsEvent.
        EventBus.getInstance().dispatch(new PublishTripsEvent(tripObjects));
    }

    public final void publishUpcomingTrips(@NotNull List<TripObject> tripObjects) {
        // Upcoming trips go out as a TripsPerBoundEvent, not a PublishTripsEvent.
        EventBus.getInstance().dispatch(new TripsPerBoundEvent(tripObjects));
    }

    public final void navigate(@NotNull String source, @NotNull String destination, @Nullable WeakReference<AppCompatActivity> contextRef, @Nullable Bundle data) {
        // Navigation happens only by dispatching this event, which carries the source,
        // destination, activity reference and optional bundle.
        EventBus.getInstance().dispatch(new TripListModifiedEvent(source, destination, contextRef, data));
    }

    @Override
    public void newState(@Nullable TripsState data) {
        Fragment tripFragment = this.fragmentRef.get();
        if (tripFragment != null) {
            // Nothing fires unless the fragment is referenced, isAdded() is true and data is non-null.
            if (tripFragment.isAdded() && data != null) {
                // Per update, exactly one of found or no-trips is chosen, decided only by
                // hasTrips.
                if (data.hasTrips()) {
                    Function0<Unit> found = this.onTripsFound;
                    if (found != null) {
                        found.invoke();
                    }
                } else {
                    Function0<Unit> noTrips = this.onNoTrips;
                    if (noTrips != null) {
                        noTrips.invoke();
                    }
                }

                // Alerts are checked on their own, so one update can call onTripsFound and then
                // onError. The banner event is dispatched before onError runs.
                if (data.hasAlerts()) {
                    EventBus.getInstance().dispatch(new ShowAlertBannerEvent());
                    Function0<Unit> error = this.onError;
                    if (error != null) {
                        error.invoke();
                    }
                }
            }
        }
    }

    public final void openTripDetailsWithKey(@NotNull String recLoc, @NotNull String lastName, @NotNull String key) {
        // The source is fixed to TRIP_PAGE. The key reaches the web view bundle as WV_INPUT_MODE.
        this.webNavigator.openTripDetailsWithKey(recLoc, lastName, key, "TRIP_PAGE");
    }

    public final void setOnNoTrips(@Nullable Function0<Unit> onNoTrips) {
        this.onNoTrips = onNoTrips;
    }

    public final void setOnError(@Nullable Function0<Unit> onError) {
        this.onError = onError;
    }

    public final void setOnTripsFound(@Nullable Function0<Unit> onTripsFound) {
        this.onTripsFound = onTripsFound;
    }

    public final void showLoading() {
        EventBus.getInstance().dispatch(new ShowLoadingEvent());
    }

    // The names the trips page calls these by.
    public final void startLoading() {
        showLoading();
    }

    public final void dispatch(@NotNull String source, @NotNull String destination, @Nullable WeakReference<AppCompatActivity> contextRef, @Nullable Bundle data) {
        navigate(source, destination, contextRef, data);
    }

    public final void register() {
        // TripResultMapper narrows the subscription to TripsState before newState receives it.
        EventBus.getInstance().subscribe(this, TripResultMapper.INSTANCE);
    }

    public final void unregister() {
        EventBus.getInstance().unsubscribe(this);
    }
}
