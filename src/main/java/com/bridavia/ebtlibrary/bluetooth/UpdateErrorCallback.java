/*
 * Error callback that updateEbtInfo passes to executeCommands alongside UpdateResultCallback. When
 * sending the update commands fails, it disconnects the reader's Bluetooth connection and fails
 * the suspended updateEbtInfo call with the Throwable. Both steps run only while the
 * continuation's coroutine context is still active, so an error arriving after cancellation leaves
 * the connection and the continuation alone.
 */
package com.bridavia.ebtlibrary.bluetooth;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ResultKt;
import kotlin.Unit;

import java.util.List;

import kotlinx.coroutines.JobKt;
import kotlin.Result;
import kotlin.jvm.functions.Function1;

final class UpdateErrorCallback extends Lambda implements Function1 {

    UpdateErrorCallback(Continuation continuation, NfcEbtReader reader, List commands,
                        Function2 progress) {
        super(1);
        this.continuation = continuation;
        this.reader = reader;
        this.commands = commands;
        this.progress = progress;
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
            // Wrapping the Throwable as a failed Result makes it surface as the exception thrown
            // from updateEbtInfo.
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
    final List commands;
    final Function2 progress;
}
