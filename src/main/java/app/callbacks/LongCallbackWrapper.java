/*
 * Adapts a Function1 that takes a Long into an untyped Function1 returning Unit, and tolerates a
 * null callback.
 */
package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LongCallbackWrapper extends Lambda implements Function1 {
    final Function1 callback;

    LongCallbackWrapper(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final void accept(Long it) {
        Function1 callback = this.callback;
        // A null callback turns the call into a no-op, whereas the other wrappers in this package
        // invoke theirs unconditionally.
        if (callback != null) {
            callback.invoke(it);
        }

    }

    @Override
    public Object invoke(Object value) {
        this.accept((Long)value);
        return Unit.INSTANCE;
    }
}
