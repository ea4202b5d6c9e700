package app.client.main.trips.list.callbacks;

import app.checkin.trip.TripObject;

import g.g0.b.p;
import g.g0.c.l_2;
import g.y;

/**
 * Adapts a one-argument string callback to the two-argument action by adding the trip captured at
 * construction.
 */
final class TripCallbackWrapper extends l_2 implements g.g0.b.l_2 {
    final p $action;
    final TripObject $trip;

    TripCallbackWrapper(p action, TripObject trip) {
        super(1);
        this.$action = action;
        this.$trip = trip;
    }

    public final void handle(String value) {
        this.$action.i(value, this.$trip);
    }

    @Override
    public Object k(Object obj) {
        // The argument must be a String. The result is always y.a.
        handle((String) obj);
        return y.a;
    }
}
