/*
 * Extracts the TripsState from the store's StateWrapper. TripResultMapper passes the single
 * INSTANCE to select, so TripCardPresenter's subscription sees only that state.
 */
package app.trips.cards;

import app.data.store.states.TripsState;
import app.state.StateWrapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class TripItemMapper extends Lambda<TripsState> implements Function1<StateWrapper, TripsState> {
    public static final TripItemMapper INSTANCE = new TripItemMapper();

    @NotNull
    @Override
    public final TripsState invoke(@NotNull StateWrapper it) {
        return it.getState();
    }

    TripItemMapper() {
        super(1);
    }
}
