package com.bridavia.ebtlibrary.bluetooth;

import android.bluetooth.BluetoothGattCallback;

/** Base callback for Bluetooth GATT connections. */
public abstract class EbtGattCallback extends BluetoothGattCallback {

    public final void setEnabledState(boolean enabled) {
        throw null;
    }
}
