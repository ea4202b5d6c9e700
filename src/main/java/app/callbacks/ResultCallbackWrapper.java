/*
 * Unwraps a ResultHolder delivered through an untyped Function1 and passes only its value on to
 * the wrapped callback.
 */
package app.callbacks;

import app.callbacks.model.ResultHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResultCallbackWrapper extends Lambda implements Function1 {
    final Function1 callback;

    ResultCallbackWrapper(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final void accept(ResultHolder result) {
        // A null holder is passed on as null; otherwise only getValue reaches the callback, which
        // never sees the holder itself.
        this.callback.invoke(result != null ? result.getValue() : null);
    }

    @Override
    public Object invoke(Object value) {
        this.accept((ResultHolder)value);
        return Unit.INSTANCE;
    }
}
