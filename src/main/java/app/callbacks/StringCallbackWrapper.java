/*
 * Casts an untyped invoke argument to String and forwards it to the wrapped Function1, returning
 * Unit.
 */
package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StringCallbackWrapper extends Lambda implements Function1 {
    final Function1 callback;

    StringCallbackWrapper(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final void accept(String it) {
        this.callback.invoke(it);
    }

    @Override
    public Object invoke(Object value) {
        // Arguments that are not Strings throw ClassCastException here; null is forwarded as is.
        this.accept((String)value);
        return Unit.INSTANCE;
    }
}
