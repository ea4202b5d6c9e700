package com.bridavia.ebtlibrary.bluetooth;

import android.bluetooth.BluetoothGattCallback;

/** Base callback for Bluetooth GATT connections; events are handled only while it is enabled. */
public abstract class EbtGattCallback extends BluetoothGattCallback {
    private volatile boolean enabled;

    public final void setEnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
