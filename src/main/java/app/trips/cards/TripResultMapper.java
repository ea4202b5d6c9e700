/*
 * Turns a StateWrapper subscription into a TripsState subscription by selecting with
 * TripItemMapper. TripCardPresenter.register passes INSTANCE to the bus, so its newState receives
 * TripsState.
 */
package app.trips.cards;

import app.data.store.states.TripsState;
import app.state.StateWrapper;

import org.rekotlin.Subscription;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class TripResultMapper extends Lambda<Subscription<TripsState>> implements Function1<Subscription<StateWrapper>, Subscription<TripsState>> {
    public static final TripResultMapper INSTANCE = new TripResultMapper();

    @NotNull
    @Override
    public final Subscription<TripsState> invoke(@NotNull Subscription<StateWrapper> it) {
        return it.select(TripItemMapper.INSTANCE);
    }

    TripResultMapper() {
        super(1);
    }
}
