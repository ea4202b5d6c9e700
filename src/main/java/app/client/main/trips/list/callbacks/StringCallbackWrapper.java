/*
 * Adapts a one-argument callback so it can be used wherever a Function1 is expected, casting the
 * argument to String and returning Unit.
 */
package app.client.main.trips.list.callbacks;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class StringCallbackWrapper extends Lambda implements Function1 {
    final Function1 callback;

    StringCallbackWrapper(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final void handle(String value) {
        this.callback.invoke(value);
    }

    @Override
    public Object invoke(Object obj) {
        handle((String) obj);
        return Unit.INSTANCE;
    }
}
