/*
 * Subscribes to the app's redux-style store and turns each new profile load result into calls on
 * up to three optional callbacks. register attaches the subscriber through a mapper that selects
 * the profile result and drops repeated equal values. loadProfiles reads the cached profile JSON
 * through DatabaseReader. ProfileCacheReader parses that JSON with Gson and dispatches a
 * ProfilesLoadedEvent carrying the offset and limit into the same store. When the store then
 * produces a new result, newState first runs the empty or fallback action and then, if the result
 * holds profiles, passes them and two bitmaps to the data callback.
 */
package app.profiles;

import android.graphics.Bitmap;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.google.gson.reflect.TypeToken;
import app.ui.action.ProfilesLoadedEvent;
import app.mobile.core.domain.redux.state.LoadResult;
import shared.platform.core.data.model.profile.ProfileData;
import app.state.StateWrapper;
import app.events.EventBus;
import app.callbacks.DatabaseReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.rekotlin.StoreSubscriber;
import org.rekotlin.Subscription;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileObserver implements StoreSubscriber<LoadResult> {

    /**
     * Called with the result's profile list and its first and second bitmaps. Left null, profile
     * results are ignored.
     */
    private Function3<? super List<ProfileData>, ? super Bitmap, ? super Bitmap, Unit> dataCallback;
    private Function0<Unit> onEmptyAction;
    private Function0<Unit> onFallbackAction;

    /**
     * Only one action runs per result: the empty action when isEmpty is true, otherwise the
     * fallback action. So the fallback also runs for results that carry profiles, before the data
     * callback.
     */
    private void dispatchStatus(@NotNull LoadResult loadResult) {
        if (loadResult.isEmpty()) {
            Function0<Unit> action = this.onEmptyAction;
            if (action != null) {
                action.invoke();
                return;
            }
            return;
        }
        Function0<Unit> fallbackAction = this.onFallbackAction;
        if (fallbackAction != null) {
            fallbackAction.invoke();
        }
    }

    // Bit 0 of mask defaults the offset to 0, bit 1 defaults the limit to 0.
    public static void loadProfiles$default(ProfileObserver profileObserver, int offset, int limit, int mask, Object marker) {
        // For example, offset 5, limit 20 and mask 1 become loadProfiles(0, 20), and mask 3
        // becomes loadProfiles(0, 0). The marker argument is not read.
        profileObserver.loadProfiles((mask & 1) != 0 ? 0 : offset, (mask & 2) != 0 ? 0 : limit);
    }

    // Reads the cached profiles and dispatches them to the store.
    public final void loadProfiles(int offset, int limit) {
        DatabaseReader.Companion databaseReader = DatabaseReader.Companion;
        // The reader captures offset and limit unchanged and copies them into the dispatched
        // event.
        databaseReader.read("DB_USERPROFILES", new ProfileCacheReader(offset, limit));
    }

    @Override
    public void newState(@Nullable LoadResult loadResult) {
        // A null state is ignored entirely, with no action or callback.
        if (loadResult != null) {
            dispatchStatus(loadResult);
            // Profile delivery happens after dispatchStatus, so the empty or fallback action has
            // already run for this result.
            if (loadResult.hasProfiles()) {
                Function3<? super List<ProfileData>, ? super Bitmap, ? super Bitmap, Unit> callback = dataCallback;
                if (callback != null) {
                    callback.invoke(loadResult.getProfiles(), loadResult.getFirstBitmap(), loadResult.getSecondBitmap());
                    return;
                }
                return;
            }
        }

    }

    public final void register() {
        // The mapper passed here selects the profile result and drops repeats, so newState is not called
        // again for an equal result.
        EventBus.getStore().subscribe(this, UniqueResultsMapper.instance);
    }

    public final void unregister() {
        // Once unsubscribed, this observer gets no further newState calls.
        EventBus.getStore().unsubscribe(this);
    }

    public final void setOnFallbackAction(@Nullable Function0<Unit> action) {
        this.onFallbackAction = action;
    }

    public final void setDataCallback(@Nullable Function3<? super List<ProfileData>, ? super Bitmap, ? super Bitmap, Unit> callback) {
        this.dataCallback = callback;
    }

    public final void setOnEmptyAction(@Nullable Function0<Unit> action) {
        this.onEmptyAction = action;
    }

    /**
     * An arity-1 Kotlin function object that DatabaseReader calls with the cached string for the
     * key.
     */
    static final class ProfileCacheReader extends Lambda implements Function1 {
        private final int limit;

        private final int offset;

        ProfileCacheReader(int offset, int limit) {
            super(1);
            this.offset = offset;
            this.limit = limit;
        }

        public final void parseProfiles(String profilesJson) {
            // A null or empty string dispatches nothing.
            if (!(profilesJson == null || profilesJson.length() == 0)) {

                Type cllection = new ProfileListType().getType();
                // The TypeToken subclass keeps the generic collection type at runtime, so Gson
                // builds ProfileData elements rather than generic maps.
                ArrayList<ProfileData> profiles = JsonUtils.getGson().fromJson(profilesJson, cllection);
                // An empty list such as "[]" dispatches nothing, so the store keeps its previous
                // profile state.
                if (profiles.size() > 0) {
                    EventBus.getStore().dispatch(new ProfilesLoadedEvent(profiles, offset, limit));

                }
            }
        }

        static final class ProfileListType extends TypeToken<Collection<? extends ProfileData>> {
            ProfileListType() {
            }
        }

        @Override
        public Object invoke(Object value) {
            parseProfiles((String) value);
            return Unit.INSTANCE;
        }
    }

    // Selects the profile result from the store state and skips repeated values.
    static final class UniqueResultsMapper extends Lambda<Subscription<LoadResult>>
            implements Function1<Subscription<StateWrapper>, Subscription<LoadResult>> {
        static final UniqueResultsMapper instance = new UniqueResultsMapper();

        UniqueResultsMapper() {
            super(1);
        }

        @NotNull
        @Override
        public final Subscription<LoadResult> invoke(@NotNull Subscription<StateWrapper> subscription) {
            Subscription<LoadResult> selected = subscription.select(ResultMapper.instance);
            // skipRepeats uses ResultComparator, so an equal result in a new state is not
            // forwarded to newState.
            return selected.skipRepeats(ResultComparator.instance);
        }

        static final class ResultComparator extends Lambda implements Function2 {
            static final ResultComparator instance = new ResultComparator();

            ResultComparator() {
                super(2);
            }

            /**
             * Equality that handles null: two nulls count as the same, and a null paired with a
             * non-null result counts as different.
             */
            public final boolean isSameResult(LoadResult result1, LoadResult result2) {
                if (result1 != null) {
                    return result1.equals(result2);
                }
                return (result2 == null);
            }

            @Override
            public Object invoke(Object first, Object second) {
                // The boolean is boxed to Object to satisfy the untyped Function2 signature.
                return isSameResult((LoadResult) first, (LoadResult) second);
            }
        }

        static final class ResultMapper extends Lambda<LoadResult>
                implements Function1<StateWrapper, LoadResult> {
            static final ResultMapper instance = new ResultMapper();

            ResultMapper() {
                super(1);
            }

            @NotNull
            @Override
            public final LoadResult invoke(@NotNull StateWrapper stateWrapper) {
                return stateWrapper.getProfileResult();
            }
        }
    }
}
