package com.bridavia.ebtlibrary.bluetooth;

import com.bridavia.ebtlibrary.model.VerifyData;

import g.d0.d_2;
import g.g0.b.p;
import g.g0.c.k_2;
import g.g0.c.l_2;
import g.y;

import java.util.List;

import kotlinx.coroutines.x1;

/**
 * Success handler for updateEbtInfo. It disconnects first and then delivers the verification data,
 * so the connection is closed before the caller gets the result. When the guard on the
 * continuation context fails, neither step happens.
 */
final class UpdateResultCallback extends l_2 implements g.g0.b.l_2 {

    UpdateResultCallback(d_2 continuation, NfcEbtReader reader, List commands,
                         p progress) {
        super(1);
        this.continuation = continuation;
        this.reader = reader;
        this.commands = commands;
        this.progress = progress;
    }

    public final void invoke(VerifyData it) {
        k_2.e(it, "it");
        if (x1.g(this.continuation.c())) {
            BluetoothCommandExecutor connection = NfcEbtReader.getConnection(this.reader);
            if (connection != null) {
                connection.disconnect();
            }

            d_2 pending = this.continuation;
            g.p.a companion = g.p.e;
            pending.j(g.p.a(it));
        }
    }

    @Override
    public Object k(Object o) {
        invoke((VerifyData) o);
        return y.a;
    }

    final d_2 continuation;
    final NfcEbtReader reader;
    final List commands;
    final p progress;
}
