/*
 * Success callback that connectEbt passes to executeCommands. It resumes the suspended connectEbt
 * call with the VerifyData read from the EBT and leaves the Bluetooth connection open, so
 * updateEbtInfo can send commands on it.
 */
package com.bridavia.ebtlibrary.bluetooth;

import com.bridavia.ebtlibrary.model.VerifyData;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Result;
import kotlin.Unit;

import kotlinx.coroutines.JobKt;
import kotlin.jvm.functions.Function1;

final class SessionResultCallback extends Lambda implements Function1 {

    SessionResultCallback(Continuation continuation) {
        super(1);
        this.continuation = continuation;
    }


    public final void invoke(VerifyData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // A context that is no longer active means the caller has gone, so the result is dropped.
        if (JobKt.isActive(this.continuation.getContext())) {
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
}
