/*
 * Builds lookup tables that turn ViewState and UpdateStatus constants, by ordinal, into small case
 * numbers for int switches. Any constant not listed keeps the array default 0.
 */
package com.bridavia.ebtframework.ui.ebt.register;

import com.bridavia.ebtframework.model.UpdateStatus;
import com.bridavia.ebtframework.model.ViewState;

public final class EbtRegisterSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index; only Success gets a case, 1.
     */
    public static final int[] VIEW_STATE_CASES = new int[ViewState.values().length];
    public static final int[] UPDATE_STATUS_CASES;

    static {
        VIEW_STATE_CASES[ViewState.Success.ordinal()] = 1;
        UPDATE_STATUS_CASES = new int[UpdateStatus.values().length];
        UPDATE_STATUS_CASES[UpdateStatus.NFC_DETECTED.ordinal()] = 1;
        UPDATE_STATUS_CASES[UpdateStatus.CONNECTING.ordinal()] = 2;
        UPDATE_STATUS_CASES[UpdateStatus.UPDATING.ordinal()] = 3;
        UPDATE_STATUS_CASES[UpdateStatus.VERIFYING.ordinal()] = 4;
        UPDATE_STATUS_CASES[UpdateStatus.SUCCESS.ordinal()] = 5;
        UPDATE_STATUS_CASES[UpdateStatus.ERROR.ordinal()] = 6;
    }
}
