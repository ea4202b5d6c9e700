/*
 * One-argument function object that fetchDynamicData hands to DynamicResourcesManager; invoke only
 * logs whether dynamic data was processed.
 */
package com.dalrotia.mdesmdp.services.applaunch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

final class DynamicDataCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final DynamicDataCallback INSTANCE = new DynamicDataCallback();

    DynamicDataCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean processed) {
        // Unboxing a null Boolean here would throw NullPointerException.
        logDynamicDataStatus(processed.booleanValue());
        return Unit.INSTANCE;
    }

    public final void logDynamicDataStatus(boolean processed) {
        Timber.d("Dynamic Data Processing " + processed);
    }
}
