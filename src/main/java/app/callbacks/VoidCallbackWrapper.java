/*
 * Lets a no-argument Function0 stand where a one-argument Function1 taking Unit is expected; the
 * argument is cast and then ignored.
 */
package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VoidCallbackWrapper extends Lambda implements Function1 {
    final Function0 callback;

    VoidCallbackWrapper(Function0 callback) {
        super(1);
        this.callback = callback;
    }

    public final void accept(Unit it) {
        // The Unit argument is dropped, and the wrapped callback is invoked with no arguments.
        this.callback.invoke();
    }

    @Override
    public Object invoke(Object value) {
        this.accept((Unit)value);
        return Unit.INSTANCE;
    }
}
