/*
 * Reads the adapter state on each call; a null context, a missing service or a missing adapter
 * gives false.
 */
package com.bridavia.ebtframework.helpers.device

import android.bluetooth.BluetoothManager
import android.content.Context

/** Whether Bluetooth is on. */
class BluetoothHelper {
    fun isEnabled(context: Context?): Boolean =
        (context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
}
