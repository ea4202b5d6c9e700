/*
 * Bundles a label id, the target device's DeviceInfo and the Bluetooth commands for it. Only
 * deviceInfo and commands have getters. labelId shows only in equals, hashCode and toString.
 */
package com.bridavia.ebtlibrary.model;

import java.util.List;
import java.util.Objects;

public final class UpdateData {
    private String labelId;
    private DeviceInfo deviceInfo;
    private List<BluetoothCommand> commands;

    public final List<BluetoothCommand> getCommands() {
        return commands;
    }

    public final DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UpdateData) {
                UpdateData other = (UpdateData) o;
                // DeviceInfo equality compares all five of its fields, tid and battery included,
                // so a change in battery alone makes two UpdateData unequal.
                if (Objects.equals(labelId, other.labelId) && Objects.equals(deviceInfo, other.deviceInfo)
                        && Objects.equals(commands, other.commands)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (labelId != null ? labelId.hashCode() : 0) * 31;
        result = (result + (deviceInfo != null ? deviceInfo.hashCode() : 0)) * 31;
        return result + (commands != null ? commands.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UpdateData(labelId=" + labelId + ", deviceInfo=" + deviceInfo + ", commands=" + commands + ")";
    }
}
