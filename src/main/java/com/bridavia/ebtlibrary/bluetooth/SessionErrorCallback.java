package com.bridavia.ebtlibrary.bluetooth;

import g.d0.d_2;
import g.g0.c.k_2;
import g.g0.c.l_2;
import g.g0.c.n_2;
import g.p;
import g.q;
import g.y;

import kotlinx.coroutines.x1;

/**
 * Error handler for connect in connectEbt. It does not disconnect, unlike the other error
 * handlers. It sets completed so connectEbt skips the device information commands.
 */
final class SessionErrorCallback extends l_2 implements g.g0.b.l_2 {

    SessionErrorCallback(d_2 continuation, n_2 completed) {
        super(1);
        this.continuation = continuation;
        this.completed = completed;
    }


    public final void invoke(Throwable it) {
        k_2.e(it, "it");
        if (x1.g(this.continuation.c())) {
            d_2 pending = this.continuation;
            p.a companion = p.e;
            pending.j(p.a(q.a(it)));
            // Set only when the guard passes, after the error has been delivered.
            this.completed.e = true;
        }
    }

    @Override
    public Object k(Object o) {
        invoke((Throwable) o);
        return y.a;
    }

    final d_2 continuation;
    final n_2 completed;
}
