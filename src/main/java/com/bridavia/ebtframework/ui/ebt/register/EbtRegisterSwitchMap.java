package com.bridavia.ebtframework.ui.ebt.register;

import com.bridavia.ebtframework.model.UpdateStatus;
import com.bridavia.ebtframework.model.ViewState;

/**
 * Maps each enum's ordinal() to a case number, so a switch keeps working if the enums are
 * reordered. Any constant not listed keeps 0 and matches no case.
 */
public final class EbtRegisterSwitchMap {
    public static final int[] $SwitchMap$com$bridavia$ebtframework$model$ResultStatus = new int[ViewState.values().length];
    public static final int[] $SwitchMap$com$bridavia$ebtframework$model$EbtStatus;

    static {
        // Only Success gets a case. Every other ResultStatus falls to the default branch.
        $SwitchMap$com$bridavia$ebtframework$model$ResultStatus[ViewState.Success.ordinal()] = 1;
        // Case numbers 1 to 6 follow the order below. A new EbtStatus constant needs its own entry
        // here, or it falls through.
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus = new int[UpdateStatus.values().length];
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.NFC_DETECTED.ordinal()] = 1;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.CONNECTING.ordinal()] = 2;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.UPDATING.ordinal()] = 3;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.VERIFYING.ordinal()] = 4;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.SUCCESS.ordinal()] = 5;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.ERROR.ordinal()] = 6;
    }
}
