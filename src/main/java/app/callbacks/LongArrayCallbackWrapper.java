/*
 * Adapts a Kotlin Function1 so that an untyped invoke casts its argument to long[] and forwards
 * it, always returning Unit.
 */
package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LongArrayCallbackWrapper extends Lambda implements Function1 {
    final Function1 callback;

    LongArrayCallbackWrapper(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final void accept(long[] items) {
        this.callback.invoke(items);
    }

    @Override
    public Object invoke(Object value) {
        // An argument that is not a long[] fails here with ClassCastException; null passes the
        // cast and is forwarded.
        this.accept((long[])value);
        return Unit.INSTANCE;
    }
}
