package com.bridavia.ebtlibrary.bluetooth;

import com.bridavia.ebtlibrary.model.VerifyData;

import g.d0.d_2;
import g.g0.c.k_2;
import g.g0.c.l_2;
import g.p;
import g.y;

import kotlinx.coroutines.x1;

/**
 * Delivers the device information as the result of connectEbt. It leaves the connection open so
 * updateEbtInfo can reuse it.
 */
final class SessionResultCallback extends l_2 implements g.g0.b.l_2 {

    SessionResultCallback(d_2 continuation) {
        super(1);
        this.continuation = continuation;
    }


    public final void invoke(VerifyData it) {
        k_2.e(it, "it");
        if (x1.g(this.continuation.c())) {
            d_2 pending = this.continuation;
            p.a companion = p.e;
            pending.j(p.a(it));
        }
    }

    @Override
    public Object k(Object o) {
        invoke((VerifyData) o);
        return y.a;
    }

    final d_2 continuation;
}
