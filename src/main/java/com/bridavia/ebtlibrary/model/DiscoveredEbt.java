/*
 * Records a Bluetooth device found during discovery together with its protocol description. The
 * constructor sets only these two values, so ebt and deviceDescription start null. Equality, hash
 * and text still cover all four fields.
 */
package com.bridavia.ebtlibrary.model;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

public final class DiscoveredEbt {
    private Ebt ebt;
    private ProtocolDescription protocolDescription;
    private ReservedModel deviceDescription;
    private BluetoothDevice bluetoothDevice;

    public DiscoveredEbt(ProtocolDescription protocolDescription, BluetoothDevice bluetoothDevice) {
        this.protocolDescription = protocolDescription;
        this.bluetoothDevice = bluetoothDevice;
    }

    public final BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public final ProtocolDescription getProtocolDescription() {
        return protocolDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DiscoveredEbt) {
                DiscoveredEbt other = (DiscoveredEbt) o;
                // ProtocolDescription and Ebt do not override equals, so those fields match only
                // when both sides hold the same instance or both are null. Two descriptions parsed
                // separately from identical JSON therefore differ.
                if (Objects.equals(ebt, other.ebt) && Objects.equals(protocolDescription, other.protocolDescription)
                        && Objects.equals(deviceDescription, other.deviceDescription)
                        && Objects.equals(bluetoothDevice, other.bluetoothDevice)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31, counting null as 0. For ebt and
        // protocolDescription this uses the identity hash, which agrees with their identity
        // equality above.
        int result = (ebt != null ? ebt.hashCode() : 0) * 31;
        result = (result + (protocolDescription != null ? protocolDescription.hashCode() : 0)) * 31;
        result = (result + (deviceDescription != null ? deviceDescription.hashCode() : 0)) * 31;
        return result + (bluetoothDevice != null ? bluetoothDevice.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DiscoveredEbt(ebt=" + ebt + ", protocolDescription=" + protocolDescription + ", deviceDescription="
                + deviceDescription + ", bluetoothDevice=" + bluetoothDevice + ")";
    }
}
