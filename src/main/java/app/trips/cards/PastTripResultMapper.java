package app.trips.cards;

import app.data.store.states.TripsState;
import app.state.StateWrapper;

import k.e.f_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Shared stateless instance handed to the bus's g by PastTripPresenter.register; it applies d with
 * PastTripItemMapper.
 */
final class PastTripResultMapper extends Lambda<f_2<TripsState>> implements Function1<f_2<StateWrapper>, f_2<TripsState>> {
    public static final PastTripResultMapper INSTANCE = new PastTripResultMapper();

    @NotNull
    @Override
    public final f_2<TripsState> invoke(@NotNull f_2<StateWrapper> it) {
        return it.d(PastTripItemMapper.INSTANCE);
    }

    PastTripResultMapper() {
        super(1);
    }
}
