/*
 * Extracts the TripsState held by a StateWrapper. UpcomingTripResultMapper passes the single
 * INSTANCE to select, so the upcoming-trips subscription delivers only that state.
 */
package app.trips.cards;

import app.data.store.states.TripsState;
import app.state.StateWrapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class UpcomingTripItemMapper extends Lambda<TripsState> implements Function1<StateWrapper, TripsState> {
    public static final UpcomingTripItemMapper INSTANCE = new UpcomingTripItemMapper();

    @NotNull
    @Override
    public final TripsState invoke(@NotNull StateWrapper it) {
        return it.getState();
    }

    UpcomingTripItemMapper() {
        super(1);
    }
}
