package com.bridavia.ebtframework.ui.ebt.update;

import com.bridavia.ebtframework.model.UpdateStatus;

/**
 * Indexed by EbtStatus.ordinal(), and filled once when the class loads. Unlisted constants stay 0
 * and hit the default branch.
 */
public final class EbtUpdateSwitchMap {
    public static final int[] $SwitchMap$com$bridavia$ebtframework$model$EbtStatus = new int[UpdateStatus.values().length];

    static {
        // Numbering matches EbtRegisterSwitchMap, so both screens branch on EbtStatus the same
        // way.
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.NFC_DETECTED.ordinal()] = 1;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.CONNECTING.ordinal()] = 2;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.UPDATING.ordinal()] = 3;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.VERIFYING.ordinal()] = 4;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.SUCCESS.ordinal()] = 5;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[UpdateStatus.ERROR.ordinal()] = 6;
    }
}
