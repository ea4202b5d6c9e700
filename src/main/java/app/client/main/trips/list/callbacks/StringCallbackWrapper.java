package app.client.main.trips.list.callbacks;

import g.g0.c.l_2;
import g.y;

/**
 * Forwards a string to the wrapped one-argument callback and drops whatever it returns.
 */
final class StringCallbackWrapper extends l_2 implements g.g0.b.l_2 {
    final g.g0.b.l_2 $callback;

    StringCallbackWrapper(g.g0.b.l_2 callback) {
        super(1);
        this.$callback = callback;
    }

    public final void handle(String value) {
        this.$callback.k(value);
    }

    @Override
    public Object k(Object obj) {
        handle((String) obj);
        return y.a;
    }
}
