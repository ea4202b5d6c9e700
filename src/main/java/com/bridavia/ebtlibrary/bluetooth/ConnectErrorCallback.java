/*
 * Error callback that connectEbt passes to BluetoothCommandExecutor.executeCommands while reading
 * an EBT's device information. Given a Throwable, it disconnects the reader's Bluetooth connection
 * and then fails the suspended connectEbt call with that Throwable. Both steps run only while the
 * continuation's coroutine context is still active.
 */
package com.bridavia.ebtlibrary.bluetooth;

import com.bridavia.ebtlibrary.model.DiscoveredEbt;
import com.bridavia.ebtlibrary.model.Protocol;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.JobKt;
import kotlin.jvm.functions.Function1;

final class ConnectErrorCallback extends Lambda implements Function1 {

    ConnectErrorCallback(Continuation continuation, NfcEbtReader reader, Protocol protocol,
                         DiscoveredEbt discoveredEbt) {
        super(1);
        this.continuation = continuation;
        this.reader = reader;
        this.protocol = protocol;
        this.discoveredEbt = discoveredEbt;
    }

    public final void invoke(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (JobKt.isActive(this.continuation.getContext())) {
            // The connection is read through NfcEbtReader's static accessor because the field is
            // private there.
            BluetoothCommandExecutor connection = NfcEbtReader.getConnection(this.reader);
            if (connection != null) {
                connection.disconnect();
            }

            Continuation pending = this.continuation;
            Result.Companion companion = Result.Companion;
            // Wrapping the Throwable as a failed Result makes the awaiting coroutine see it thrown
            // from connectEbt.
            pending.resumeWith(ResultKt.createFailure(it));
        }
    }

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    final Continuation continuation;
    final NfcEbtReader reader;
    final Protocol protocol;
    final DiscoveredEbt discoveredEbt;
}
