/*
 * Error callback that connectEbt passes to BluetoothCommandExecutor.connect. It fails the
 * suspended call with the given Throwable and raises a flag shared with connectEbt, which reads
 * that flag before sending the device-information commands.
 */
package com.bridavia.ebtlibrary.bluetooth;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.JobKt;
import kotlin.jvm.functions.Function1;

final class SessionErrorCallback extends Lambda implements Function1 {

    SessionErrorCallback(Continuation continuation, Ref.BooleanRef completed) {
        super(1);
        this.continuation = continuation;
        this.completed = completed;
    }


    public final void invoke(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (JobKt.isActive(this.continuation.getContext())) {
            Continuation pending = this.continuation;
            Result.Companion companion = Result.Companion;
            pending.resumeWith(ResultKt.createFailure(it));
            // If connect calls this before returning, connectEbt sees true and skips
            // executeCommands, so the continuation is not resumed a second time.
            this.completed.element = true;
        }
    }

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    final Continuation continuation;
    final Ref.BooleanRef completed;
}
