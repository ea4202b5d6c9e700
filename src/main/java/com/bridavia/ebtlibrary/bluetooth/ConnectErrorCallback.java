package com.bridavia.ebtlibrary.bluetooth;

import com.bridavia.ebtlibrary.model.DiscoveredEbt;
import com.bridavia.ebtlibrary.model.Protocol;

import g.d0.d_2;
import g.g0.c.k_2;
import g.g0.c.l_2;
import g.p;
import g.q;
import g.y;

import kotlinx.coroutines.x1;

/**
 * Error handler for reading device information in connectEbt. It disconnects the reader's
 * connection and then finishes the continuation with the error. Both steps depend on the x1.g
 * check of the continuation context; when that check fails, the error is dropped and the
 * connection stays open.
 */
final class ConnectErrorCallback extends l_2 implements g.g0.b.l_2 {

    ConnectErrorCallback(d_2 continuation, NfcEbtReader reader, Protocol protocol,
                         DiscoveredEbt discoveredEbt) {
        super(1);
        this.continuation = continuation;
        this.reader = reader;
        this.protocol = protocol;
        this.discoveredEbt = discoveredEbt;
    }

    public final void invoke(Throwable it) {
        k_2.e(it, "it");
        if (x1.g(this.continuation.c())) {
            BluetoothCommandExecutor connection = NfcEbtReader.getConnection(this.reader);
            if (connection != null) {
                connection.disconnect();
            }

            d_2 pending = this.continuation;
            p.a companion = p.e;
            pending.j(p.a(q.a(it)));
        }
    }

    @Override
    public Object k(Object o) {
        invoke((Throwable) o);
        return y.a;
    }

    final d_2 continuation;
    final NfcEbtReader reader;
    final Protocol protocol;
    final DiscoveredEbt discoveredEbt;
}
