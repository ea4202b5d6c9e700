/*
 * Maps the six listed UpdateStatus constants, by ordinal, to case numbers 1 to 6 for int switches;
 * any other constant reads as 0, the array default.
 */
package com.bridavia.ebtframework.ui.ebt.update;

import com.bridavia.ebtframework.model.UpdateStatus;

public final class EbtUpdateSwitchMap {
    public static final int[] UPDATE_STATUS_CASES = new int[UpdateStatus.values().length];

    static {
        UPDATE_STATUS_CASES[UpdateStatus.NFC_DETECTED.ordinal()] = 1;
        UPDATE_STATUS_CASES[UpdateStatus.CONNECTING.ordinal()] = 2;
        UPDATE_STATUS_CASES[UpdateStatus.UPDATING.ordinal()] = 3;
        UPDATE_STATUS_CASES[UpdateStatus.VERIFYING.ordinal()] = 4;
        UPDATE_STATUS_CASES[UpdateStatus.SUCCESS.ordinal()] = 5;
        UPDATE_STATUS_CASES[UpdateStatus.ERROR.ordinal()] = 6;
    }
}
