package app.trips.cards;

import app.data.store.states.TripsState;
import app.state.StateWrapper;

import k.e.f_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Shared stateless instance handed to the bus's g by TripCardPresenter.register; applies d with
 * TripItemMapper.
 */
final class TripResultMapper extends Lambda<f_2<TripsState>> implements Function1<f_2<StateWrapper>, f_2<TripsState>> {
    public static final TripResultMapper INSTANCE = new TripResultMapper();

    @NotNull
    @Override
    public final f_2<TripsState> invoke(@NotNull f_2<StateWrapper> it) {
        return it.d(TripItemMapper.INSTANCE);
    }

    TripResultMapper() {
        super(1);
    }
}
