/*
 * Wraps a Function1 so that an untyped invoke call reaches it as a long[], with Unit returned to
 * the caller.
 */
package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LongArrayListenerWrapper extends Lambda implements Function1 {
    final Function1 callback;

    LongArrayListenerWrapper(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final void accept(long[] it) {
        this.callback.invoke(it);
    }

    @Override
    public Object invoke(Object value) {
        // A wrong argument type throws ClassCastException at this cast; a null array is handed on
        // unchanged.
        this.accept((long[])value);
        return Unit.INSTANCE;
    }
}
