package com.bridavia.ebtlibrary.bluetooth;

import g.d0.d_2;
import g.g0.b.p;
import g.g0.c.k_2;
import g.g0.c.l_2;
import g.q;
import g.y;

import java.util.List;

import kotlinx.coroutines.x1;

/**
 * Failure handler for updateEbtInfo. It disconnects and then finishes the continuation with the
 * error. When the guard on the continuation context fails, the error is dropped and the connection
 * stays open.
 */
final class UpdateErrorCallback extends l_2 implements g.g0.b.l_2 {

    UpdateErrorCallback(d_2 continuation, NfcEbtReader reader, List commands,
                        p progress) {
        super(1);
        this.continuation = continuation;
        this.reader = reader;
        this.commands = commands;
        this.progress = progress;
    }


    public final void invoke(Throwable it) {
        k_2.e(it, "it");
        if (x1.g(this.continuation.c())) {
            BluetoothCommandExecutor connection = NfcEbtReader.getConnection(this.reader);
            if (connection != null) {
                connection.disconnect();
            }

            d_2 pending = this.continuation;
            g.p.a companion = g.p.e;
            pending.j(g.p.a(q.a(it)));
        }
    }

    @Override
    public Object k(Object o) {
        invoke((Throwable) o);
        return y.a;
    }

    final d_2 continuation;
    final NfcEbtReader reader;
    final List commands;
    final p progress;
}
