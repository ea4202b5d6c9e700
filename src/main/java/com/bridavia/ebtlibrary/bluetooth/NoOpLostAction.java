package com.bridavia.ebtlibrary.bluetooth;

import g.g0.c.l_2;
import g.y;

/**
 * Default onNfcLost action. A single shared instance, so tag loss does nothing until setOnNfcLost
 * is called.
 */
final class NoOpLostAction extends l_2 implements g.g0.b.a {

    NoOpLostAction() {
        super(0);
    }

    @Override
    public Object e() {
        noOp();
        return y.a;
    }

    public final void noOp() {}

    public static final NoOpLostAction instance;

    static {
        NoOpLostAction action = new NoOpLostAction();
        instance = action;
    }
}
