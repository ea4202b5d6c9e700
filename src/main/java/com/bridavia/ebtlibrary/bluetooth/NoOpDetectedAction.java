package com.bridavia.ebtlibrary.bluetooth;

import g.g0.c.l_2;
import g.y;

/**
 * Default onNfcDetected action. A single shared instance, so tag detection does nothing until
 * setOnNfcDetected is called.
 */
final class NoOpDetectedAction extends l_2 implements g.g0.b.a {

    NoOpDetectedAction() {
        super(0);
    }

    @Override
    public Object e() {
        noOp();
        return y.a;
    }

    public final void noOp() {}

    public static final NoOpDetectedAction instance;

    static {
        NoOpDetectedAction action = new NoOpDetectedAction();
        instance = action;
    }
}
