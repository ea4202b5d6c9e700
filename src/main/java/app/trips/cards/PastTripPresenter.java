/*
 * Keeps a fragment's past-trip list in step with store updates and reports the outcome through
 * optional UI callbacks. register subscribes through PastTripResultMapper, so newState gets the
 * TripsState selected out of the store's StateWrapper, and unregister ends the subscription. Each
 * accepted update first empties trips. A non-empty past-trip list then becomes trips, followed by
 * onEmptyStateChanged(false) and then onTripsLoaded. A null or empty list leads only to
 * onEmptyStateChanged(true). openTripDetails hands the trip to a TripWebNavigator and records the
 * card click in shared preferences.
 */
package app.trips.cards;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import app.callbacks.prefs.AppPreferences;
import app.checkin.trip.TripObject;
import app.data.store.states.TripsState;
import app.events.EventBus;

import org.rekotlin.StoreSubscriber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the last non-empty past-trip list and reports empty or loaded state through two optional
 * callbacks; register hands it to the bus's subscribe, unregister to unsubscribe.
 */
public final class PastTripPresenter implements StoreSubscriber<TripsState> {
    /**
     * Held weakly so the presenter does not keep a destroyed fragment alive. newState reads it
     * again on every update.
     */
    private final WeakReference<Fragment> fragmentRef;
    private Context context;
    private final TripWebNavigator webNavigator;
    /**
     * Starts empty and is replaced on each accepted update, never appended to.
     */
    private List<TripObject> trips;
    private Function0<Unit> onTripsLoaded;
    private Function1<? super Boolean, Unit> onEmptyStateChanged;

    public PastTripPresenter(@NotNull WeakReference<Fragment> pastTripFragmentRef) {
        this.fragmentRef = pastTripFragmentRef;
        Fragment fragment = pastTripFragmentRef.get();
        Context fragmentContext = fragment != null ? fragment.getContext() : null;
        // Throws NullPointerException if the fragment is already gone or getContext() gives null, so
        // construct only while both are available.
        Intrinsics.checkNotNull(fragmentContext);
        // The navigator keeps its own weak reference to the context, not to the fragment.
        this.webNavigator = new TripWebNavigator(new WeakReference<>(fragmentContext));
        this.trips = new ArrayList<>();
        Fragment currentFragment = pastTripFragmentRef.get();
        if (currentFragment != null) {
            Context safeContext = currentFragment.getContext();
            if (safeContext != null) {
                this.context = safeContext;
            }
        }
    }

    @NotNull
    public final List<TripObject> getTrips() {
        return this.trips;
    }

    @Override
    public void newState(@Nullable TripsState data) {
        Fragment fragment = this.fragmentRef.get();
        // Updates are dropped unless the fragment is still referenced, isAdded() is true and data is
        // non-null; no callback fires then.
        if (fragment != null && fragment.isAdded() && data != null) {
            // Emptied first so an update with a null or empty list leaves no trips from an earlier
            // update.
            this.trips = new ArrayList<>();
            if (data.getPastTrips() != null) {
                Collection<TripObject> pastTrips = data.getPastTrips();
                Intrinsics.checkNotNull(pastTrips);
                // An empty or null list clears the previous trips and only reports the empty
                // state.
                if (!pastTrips.isEmpty()) {
                    List<TripObject> list = data.getPastTrips();
                    Intrinsics.checkNotNull(list);
                    // Stores the state's own list object, so getTrips returns the same list the
                    // store holds.
                    this.trips = list;
                    // The empty-state callback runs before onTripsLoaded. Either callback may be
                    // unset and is then skipped.
                    Function1<? super Boolean, Unit> onEmpty = this.onEmptyStateChanged;
                    if (onEmpty != null) {
                        onEmpty.invoke(Boolean.FALSE);
                    }
                    Function0<Unit> onLoaded = this.onTripsLoaded;
                    if (onLoaded != null) {
                        onLoaded.invoke();
                    }
                } else {
                    Function1<? super Boolean, Unit> onEmpty = this.onEmptyStateChanged;
                    if (onEmpty != null) {
                        onEmpty.invoke(Boolean.TRUE);
                    }
                }
            } else {
                // A null past-trip list is reported the same way as an empty one.
                Function1<? super Boolean, Unit> onEmpty = this.onEmptyStateChanged;
                if (onEmpty != null) {
                    onEmpty.invoke(Boolean.TRUE);
                }
            }
        }
    }

    public final void openTripDetails(@NotNull String recLoc, @NotNull String lastName) {
        // Mask 4 makes openTripDetailsDefaults replace the null key with "". 4 & 8 is 0, so the
        // source stays TRIP_PAGE, and the trip opens through openTripDetailsWithKey.
        TripWebNavigator.openTripDetailsDefaults(this.webNavigator, recLoc, lastName, null, "TRIP_PAGE", 4, null);
        // The flow source is written after the open request is issued. apply() saves it
        // asynchronously.
        SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
        String key = "FLOW_SOURCE";
        String value = "TripCardClick";
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Passing null turns this callback off, because newState checks each callback for null before
     * calling it.
     */
    public final void setOnTripsLoaded(@Nullable Function0<Unit> onTripsLoaded) {
        this.onTripsLoaded = onTripsLoaded;
    }

    public final void setOnEmptyStateChanged(@Nullable Function1<? super Boolean, Unit> onEmptyStateChanged) {
        this.onEmptyStateChanged = onEmptyStateChanged;
    }

    public final void register() {
        // PastTripResultMapper narrows the subscription so newState receives TripsState instead of
        // the whole StateWrapper.
        EventBus.getInstance().subscribe(this, PastTripResultMapper.INSTANCE);
    }

    public final void unregister() {
        EventBus.getInstance().unsubscribe(this);
    }
}
