/*
 * Default onNfcDetected action that the NfcEbtReader constructor installs. It does nothing and
 * returns Unit, so onTagDiscovered can invoke the action before any listener is set.
 */
package com.bridavia.ebtlibrary.bluetooth;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class NoOpDetectedAction extends Lambda implements Function0 {

    NoOpDetectedAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        noOp();
        return Unit.INSTANCE;
    }

    public final void noOp() {}

    /**
     * A single shared instance, created once in the static block.
     */
    public static final NoOpDetectedAction instance;

    static {
        NoOpDetectedAction action = new NoOpDetectedAction();
        instance = action;
    }
}
