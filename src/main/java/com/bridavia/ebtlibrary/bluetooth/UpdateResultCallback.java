/*
 * Success callback that updateEbtInfo passes to executeCommands. Once every update command has
 * been sent, it disconnects the reader's Bluetooth connection and resumes the suspended
 * updateEbtInfo call with the resulting VerifyData. Both steps run only while the continuation's
 * coroutine context is active.
 */
package com.bridavia.ebtlibrary.bluetooth;

import com.bridavia.ebtlibrary.model.VerifyData;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.List;

import kotlinx.coroutines.JobKt;
import kotlin.Result;
import kotlin.jvm.functions.Function1;

final class UpdateResultCallback extends Lambda implements Function1 {

    UpdateResultCallback(Continuation continuation, NfcEbtReader reader, List commands,
                         Function2 progress) {
        super(1);
        this.continuation = continuation;
        this.reader = reader;
        this.commands = commands;
        this.progress = progress;
    }

    public final void invoke(VerifyData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (JobKt.isActive(this.continuation.getContext())) {
            // The disconnect happens before resuming, so the Bluetooth session is already closed
            // by the time updateEbtInfo returns to its caller.
            BluetoothCommandExecutor connection = NfcEbtReader.getConnection(this.reader);
            if (connection != null) {
                connection.disconnect();
            }

            Continuation pending = this.continuation;
            Result.Companion companion = Result.Companion;
            // The value goes straight to resumeWith because a successful Result is represented by
            // the value itself.
            pending.resumeWith(it);
        }
    }

    @Override
    public Object invoke(Object o) {
        invoke((VerifyData) o);
        return Unit.INSTANCE;
    }

    final Continuation continuation;
    final NfcEbtReader reader;
    final List commands;
    final Function2 progress;
}
