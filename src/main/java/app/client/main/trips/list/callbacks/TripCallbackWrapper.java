/*
 * Binds a trip to a two-argument action, so invoking this Function1 with a String runs that action
 * with the String and the stored trip.
 */
package app.client.main.trips.list.callbacks;

import app.checkin.trip.TripObject;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class TripCallbackWrapper extends Lambda implements Function1 {
    final Function2 action;
    final TripObject trip;

    TripCallbackWrapper(Function2 action, TripObject trip) {
        super(1);
        this.action = action;
        this.trip = trip;
    }

    /**
     * The String is passed first and the captured trip second.
     */
    public final void handle(String value) {
        this.action.invoke(value, this.trip);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a String. The result is always Unit.INSTANCE.
        handle((String) obj);
        return Unit.INSTANCE;
    }
}
