/*
 * Narrows a StateWrapper subscription to its TripsState by selecting with UpcomingTripItemMapper.
 * UpcomingTripPresenter.register passes INSTANCE to the bus, so newState receives TripsState
 * values.
 */
package app.trips.cards;

import app.data.store.states.TripsState;
import app.state.StateWrapper;

import org.rekotlin.Subscription;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class UpcomingTripResultMapper extends Lambda<Subscription<TripsState>> implements Function1<Subscription<StateWrapper>, Subscription<TripsState>> {
    public static final UpcomingTripResultMapper INSTANCE = new UpcomingTripResultMapper();

    @NotNull
    @Override
    public final Subscription<TripsState> invoke(@NotNull Subscription<StateWrapper> it) {
        return it.select(UpcomingTripItemMapper.INSTANCE);
    }

    UpcomingTripResultMapper() {
        super(1);
    }
}
