/*
 * Resolves a trip's real key from raw key data and reports the outcome to a two-argument callback
 * as (true, key) or (false, null). invoke casts its argument to String and calls deleteTripByKey,
 * so the handler works as a one-argument function. For non-empty data, DeleteTripWork passes
 * tripKey and the key data to TripParser.parse through AsyncUtils.runAsync. DeleteTripCallback
 * then turns the parse result into the callback call.
 */
package app.trips.cards;

import app.booking.convert.TripParser;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AsyncUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import timber.log.Timber;

public final class TripDeleteHandler extends Lambda implements Function1 {
    final String tripKey;
    /**
     * Called directly when the key data is missing, and otherwise only from DeleteTripCallback.
     */
    final Function2 callback;

    public final void deleteTripByKey(@Nullable String keyData) {
        // Null or empty key data fails at once with (false, null) and starts no background work.
        if (keyData == null || keyData.length() == 0) {
            Timber.e("TripList not found to delete");
            this.callback.invoke(Boolean.FALSE, null);
        } else {
            // Resolves the key in the background and reports the result to the callback.
            final class DeleteTripWork extends Lambda<String> implements Function0<String> {
                @NotNull
                @Override
                public final String invoke() {
                    return TripParser.INSTANCE.parse(TripDeleteHandler.this.tripKey, keyData);
                }

                DeleteTripWork() {
                    super(0);
                }
            }

            final class DeleteTripCallback extends Lambda implements Function1 {
                public final void onResult(@Nullable String realKey) {
                    // A null parse result counts as failure, the same as missing key data.
                    if (realKey != null) {
                        TripDeleteHandler.this.callback.invoke(Boolean.TRUE, realKey);
                    } else {
                        TripDeleteHandler.this.callback.invoke(Boolean.FALSE, null);
                    }
                }

                @Override
                public Object invoke(Object result) {
                    this.onResult((String) result);
                    return Unit.INSTANCE;
                }

                DeleteTripCallback() {
                    super(1);
                }
            }

            AsyncUtils.runAsync(new DeleteTripWork(), new DeleteTripCallback());
        }
    }

    @NotNull
    @Override
    public Object invoke(@Nullable Object key) {
        // A non-String argument throws ClassCastException before any work starts.
        this.deleteTripByKey((String) key);
        return Unit.INSTANCE;
    }

    public TripDeleteHandler(String tripKey, Function2 callback) {
        super(1);
        this.tripKey = tripKey;
        this.callback = callback;
    }
}
