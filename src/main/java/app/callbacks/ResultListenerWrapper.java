/*
 * Wraps a Function1 so that it receives the value inside a ResultHolder instead of the holder,
 * with Unit returned.
 */
package app.callbacks;

import app.callbacks.model.ResultHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResultListenerWrapper extends Lambda implements Function1 {
    final Function1 callback;

    ResultListenerWrapper(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final void accept(ResultHolder it) {
        // A null holder becomes a null argument; a non-null holder contributes only its getValue
        // result.
        this.callback.invoke(it != null ? it.getValue() : null);
    }

    @Override
    public Object invoke(Object value) {
        this.accept((ResultHolder)value);
        return Unit.INSTANCE;
    }
}
