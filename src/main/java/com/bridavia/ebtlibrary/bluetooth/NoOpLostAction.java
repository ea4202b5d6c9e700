/*
 * Default onNfcLost action that the NfcEbtReader constructor installs. It does nothing, so the
 * tag-lost paths can invoke it unconditionally.
 */
package com.bridavia.ebtlibrary.bluetooth;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class NoOpLostAction extends Lambda implements Function0 {

    NoOpLostAction() {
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
    public static final NoOpLostAction instance;

    static {
        NoOpLostAction action = new NoOpLostAction();
        instance = action;
    }
}
