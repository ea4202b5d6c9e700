/*
 * Receives the force-upgrade check result, logs both flags and raises the shared upgradeRequired
 * flag that AppLaunchResponseHandler later passes to its callback.
 */
package com.dalrotia.mdesmdp.services.applaunch;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import timber.log.Timber;

final class UpgradeCheckCallback extends Lambda<Unit> implements Function2<Boolean, Boolean, Unit> {
    final Ref.BooleanRef flag;

    UpgradeCheckCallback(Ref.BooleanRef upgradeRequired) {
        super(2);
        this.flag = upgradeRequired;
    }

    @Override
    public Unit invoke(Boolean upgrade, Boolean optionalUpgrade) {
        logUpgradeStatus(upgrade.booleanValue(), optionalUpgrade.booleanValue());
        return Unit.INSTANCE;
    }

    public final void logUpgradeStatus(boolean upgrade, boolean optionalUpgrade) {
        Timber.d("Optional upgrade is " + optionalUpgrade);
        Timber.d("Upgrade is " + upgrade);
        // The flag is only ever set to true here and never reset, so a later false report keeps an
        // earlier true.
        if (upgrade) {
            this.flag.element = true;
        }
    }
}
