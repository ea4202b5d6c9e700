package com.bridavia.ebtframework.ui.ebt.update;

import com.bridavia.ebtframework.model.EbtStatus;

/**
 * Indexed by EbtStatus.ordinal(), and filled once when the class loads. Unlisted constants stay 0
 * and hit the default branch.
 */
public final class EbtUpdateSwitchMap {
    public static final int[] $SwitchMap$com$bridavia$ebtframework$model$EbtStatus = new int[EbtStatus.values().length];

    static {
        // Numbering matches EbtRegisterSwitchMap, so both screens branch on EbtStatus the same
        // way.
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[EbtStatus.NFC_DETECTED.ordinal()] = 1;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[EbtStatus.CONNECTING.ordinal()] = 2;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[EbtStatus.UPDATING.ordinal()] = 3;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[EbtStatus.VERIFYING.ordinal()] = 4;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[EbtStatus.SUCCESS.ordinal()] = 5;
        $SwitchMap$com$bridavia$ebtframework$model$EbtStatus[EbtStatus.ERROR.ordinal()] = 6;
    }
}
