/*
 * Drives the upcoming-trips list. register subscribes to the bus through UpcomingTripResultMapper
 * and starts destination image loading; unregister undoes both. Each accepted TripsState replaces
 * trips and sorts a list of two or more by TripDateComparator. It then reports found or empty
 * state, and calls onComplete when the state says it is complete. Images load through the injected
 * worker, and values emitted by ImageNameResolver's subject go to onImagesLoaded. The other
 * methods dispatch loading, refresh, alert and navigation events or open trip details through a
 * TripWebNavigator, and several are aliases for the names callers use.
 */
package app.trips.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.callbacks.prefs.AppPreferences;
import app.checkin.trip.TripObject;
import app.data.store.actions.HideLoadingEvent;
import app.data.store.actions.RefreshTripsEvent;
import app.data.store.actions.ShowAlertsEvent;
import app.data.store.actions.ShowLoadingEvent;
import app.ui.action.TripListModifiedEvent;
import app.data.store.states.TripsState;
import app.events.EventBus;
import app.client.mobile.media.images.ImageNameResolver;
import app.trips.callbacks.DefaultDestinationImageNetworkCallWorker;
import app.trips.views.DestinationImageNetworkCallWorker;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import org.rekotlin.StoreSubscriber;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UpcomingTripPresenter implements StoreSubscriber<TripsState> {
    private Disposable subscription;
    private final WeakReference<Fragment> fragmentRef;
    private Context context;
    private final TripWebNavigator webNavigator;
    private final Handler handler;
    private List<TripObject> trips;
    private boolean registered;
    /**
     * Supplied through the two-argument constructor. The one-argument constructor supplies a
     * DefaultDestinationImageNetworkCallWorker.
     */
    private final DestinationImageNetworkCallWorker imageWorker;
    private Function1<? super Map<Integer, String>, Unit> onImagesLoaded;
    private Function0<Unit> onComplete;
    private Function0<Unit> onTripsFound;
    private Function1<? super Boolean, Unit> onEmptyStateChanged;

    private final void loadDestinationImages() {
        // Loads images for trips as held when this runs. Later replacements of trips in newState
        // do not start another load.
        this.imageWorker.loadImages(this.trips, this.context, this.handler);
        // Kept so unregister can call dispose() on it; a second register replaces the stored
        // subscription.
        this.subscription = ImageNameResolver.INSTANCE.getImageSubject().subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                // Each emission is cast to Map<Integer, String>, so any other value throws
                // ClassCastException.
                this.onLoaded((Map) value);
            }

            public final void onLoaded(Map<Integer, String> images) {
                // The callback is read at each emission, so setting onImagesLoaded after register
                // still takes effect.
                Function1<Map<Integer, String>, Unit> callback = UpcomingTripPresenter.this.getOnImagesLoaded();
                if (callback != null) {
                    callback.invoke(images);
                }
            }
        });
    }

    @NotNull
    public final List<TripObject> getTrips() {
        return this.trips;
    }

    @Nullable
    public final Function1<Map<Integer, String>, Unit> getOnImagesLoaded() {
        // The stored function accepts any such map, so this unchecked cast only narrows the
        // wildcard type for callers.
        return (Function1<Map<Integer, String>, Unit>) (Function1) this.onImagesLoaded;
    }

    public final void refreshTrips() {
        EventBus.getInstance().dispatch(new RefreshTripsEvent());
    }

    public final void openTripDetails(@NotNull String recLoc, @NotNull String lastName) {
        // Goes through the navigator's payNow path with an empty key and the TRIP_PAGE source.
        this.webNavigator.openTripDetails(recLoc, lastName);
    }

    public final void openProfile(@NotNull AppCompatActivity activity) {
        // Routes from MYTRIPS to PROFILE_CLICK with no bundle.
        EventBus.getInstance().dispatch(new TripListModifiedEvent("MYTRIPS", "PROFILE_CLICK", new WeakReference<>(activity), null));
    }

    @Override
    public void newState(@Nullable TripsState data) {
        Fragment fragment = this.fragmentRef.get();
        // Updates are dropped unless the fragment is referenced, isAdded() is true and data is
        // non-null.
        if (fragment != null && fragment.isAdded() && data != null) {
            List<TripObject> tripList = data.getTrips();
            Unit result = null;
            // A null list becomes a fresh empty list, so getTrips never returns null.
            this.trips = tripList != null ? tripList : new ArrayList<>();
            if (tripList != null) {
                if (!tripList.isEmpty()) {
                    this.trips = tripList;
                    if (tripList.size() > 1) {
                        // sortWith reorders the state's own list in place, and a one-element list
                        // is left as it is. Example: for [B, A], where A has the earlier sort
                        // date, the list becomes [A, B].
                        CollectionsKt.sortWith(tripList, new TripDateComparator<>());
                    }

                    Function1<? super Boolean, Unit> onEmpty = this.onEmptyStateChanged;
                    if (onEmpty != null) {
                        onEmpty.invoke(Boolean.FALSE);
                    }

                    // Set before onTripsFound is called, so a missing callback still counts as
                    // handled and the fallback below stays silent.
                    result = Unit.INSTANCE;
                    Function0<Unit> found = this.onTripsFound;
                    if (found != null) {
                        result = found.invoke();
                    }
                } else {
                    Function1<? super Boolean, Unit> onEmpty = this.onEmptyStateChanged;
                    if (onEmpty != null) {
                        // If onEmptyStateChanged is unset, result stays null and the fallback
                        // check finds the same null callback.
                        result = onEmpty.invoke(Boolean.TRUE);
                    }
                }
            }

            // The empty state is reported whenever the branch above set no result.
            if (result == null) {
                Function1<? super Boolean, Unit> onEmpty = this.onEmptyStateChanged;
                if (onEmpty != null) {
                    onEmpty.invoke(Boolean.TRUE);
                }
            }

            data.isComplete();
            // onComplete runs after the found or empty callbacks, whether the list was full, empty
            // or null.
            if (data.isComplete()) {
                Function0<Unit> complete = this.onComplete;
                if (complete != null) {
                    complete.invoke();
                }
            }
        }
    }

    public final void showAlerts() {
        EventBus.getInstance().dispatch(new ShowAlertsEvent());
    }

    public final void openTripFromCard(@NotNull String recLoc, @NotNull String lastName) {
        // Same steps as PastTripPresenter.openTripDetails: empty key, TRIP_PAGE source, then
        // FLOW_SOURCE set to TripCardClick.
        TripWebNavigator.openTripDetailsDefaults(this.webNavigator, recLoc, lastName, null, "TRIP_PAGE", 4, null);
        SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
        String key = "FLOW_SOURCE";
        String value = "TripCardClick";
        editor.putString(key, value);
        editor.apply();
    }

    public final void setOnTripsFound(@Nullable Function0<Unit> onTripsFound) {
        this.onTripsFound = onTripsFound;
    }

    public final void setOnComplete(@Nullable Function0<Unit> onComplete) {
        this.onComplete = onComplete;
    }

    public final void setOnEmptyStateChanged(@Nullable Function1<? super Boolean, Unit> onEmptyStateChanged) {
        this.onEmptyStateChanged = onEmptyStateChanged;
    }

    public final void setOnImagesLoaded(@Nullable Function1<? super Map<Integer, String>, Unit> onImagesLoaded) {
        this.onImagesLoaded = onImagesLoaded;
    }

    public final void hideLoading() {
        EventBus.getInstance().dispatch(new HideLoadingEvent());
    }

    public final void showLoading() {
        EventBus.getInstance().dispatch(new ShowLoadingEvent());
    }

    /**
     * Bus registration happens before the image subscription starts.
     */
    // The names the upcoming trips list calls these by.
    public final void showLoader() {
        showLoading();
    }

    public final void hideLoader() {
        hideLoading();
    }

    public final void openConfirmationPage(@NotNull String recLoc, @NotNull String lastName) {
        openTripDetails(recLoc, lastName);
    }

    public final void openTripCard(@NotNull String recLoc, @NotNull String lastName) {
        openTripFromCard(recLoc, lastName);
    }

    public final void openLogin(@NotNull AppCompatActivity activity) {
        openProfile(activity);
    }

    /** The add-trip dialog opens through the alerts of the trips page. */
    public final void openAddTrip() {
        showAlerts();
    }

    /** No trip was found: the empty state shows. */
    public final void showNotFoundError() {
        // Reports the empty state directly and leaves trips and the store unchanged.
        if (this.onEmptyStateChanged != null) {
            this.onEmptyStateChanged.invoke(Boolean.TRUE);
        }
    }

    public final void resume() {
        // resume and clear map onto register and unregister, so the same pairing rules apply.
        register();
    }

    public final void clear() {
        unregister();
    }

    public final void observeTrips(@Nullable Function0<Unit> onTripsFound) {
        setOnTripsFound(onTripsFound);
    }

    public final void observeEmptyState(@Nullable Function1<? super Boolean, Unit> onEmptyStateChanged) {
        setOnEmptyStateChanged(onEmptyStateChanged);
    }

    public final void observeImages(@Nullable Function1<? super Map<Integer, String>, Unit> onImagesLoaded) {
        setOnImagesLoaded(onImagesLoaded);
    }

    public final void observeNotFound(@Nullable Function0<Unit> onComplete) {
        // Despite the alias name, this sets onComplete, which newState calls when the state
        // reports it is complete.
        setOnComplete(onComplete);
    }

    public final void register() {
        EventBus.getInstance().subscribe(this, UpcomingTripResultMapper.INSTANCE);
        // Image loading starts right after the bus subscription, so unregister must undo both.
        this.loadDestinationImages();
    }

    public final void unregister() {
        EventBus.getInstance().unsubscribe(this);
        // Disposing stops forwarding to onImagesLoaded. The worker's own loadImages call is not
        // stopped here.
        Disposable currentSubscription = this.subscription;
        if (currentSubscription != null) {
            currentSubscription.dispose();
        }

        this.registered = false;
    }

    /** With the default image worker. */
    public UpcomingTripPresenter(@NotNull WeakReference<Fragment> upcomingTripFragmentRef) {
        this(upcomingTripFragmentRef, new DefaultDestinationImageNetworkCallWorker());
    }

    public UpcomingTripPresenter(WeakReference reference, DestinationImageNetworkCallWorker worker, int mask, DefaultConstructorMarker marker) {
        // Bit 2 selects the default worker and ignores the worker argument. Example: mask 2 builds
        // a new DefaultDestinationImageNetworkCallWorker, while mask 0 keeps the given worker.
        this(reference, (mask & 2) != 0 ? new DefaultDestinationImageNetworkCallWorker() : worker);
    }

    public UpcomingTripPresenter(@NotNull WeakReference<Fragment> upcomingTripFragmentRef, @NotNull DestinationImageNetworkCallWorker destinationImageNetworkCallWorker) {
        this.fragmentRef = upcomingTripFragmentRef;
        this.imageWorker = destinationImageNetworkCallWorker;
        Fragment fragment = upcomingTripFragmentRef.get();
        Context fragmentContext = fragment != null ? fragment.getContext() : null;
        // Throws NullPointerException when the fragment is gone or getContext() is null.
        Intrinsics.checkNotNull(fragmentContext);
        this.webNavigator = new TripWebNavigator(new WeakReference<>(fragmentContext));
        // The no-argument Handler binds to the constructing thread's Looper, so the presenter must
        // be built on a thread that has one.
        this.handler = new Handler();
        this.trips = new ArrayList<>();
        Fragment currentFragment = upcomingTripFragmentRef.get();
        if (currentFragment != null) {
            Context safeContext = currentFragment.getContext();
            if (safeContext != null) {
                this.context = safeContext;
            }
        }
    }
}
