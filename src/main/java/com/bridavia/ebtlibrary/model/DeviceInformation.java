/*
 * Pairs a device type with its list of Bluetooth commands, both read from JSON by Gson. Equality
 * and hash follow both fields, and the list is compared element by element in order.
 */
package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class DeviceInformation {
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("commands")
    private List<BluetoothCommand> commands;

    public final List<BluetoothCommand> getCommands() {
        return commands;
    }

    public final String getDeviceType() {
        return deviceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DeviceInformation) {
                DeviceInformation other = (DeviceInformation) o;
                // List equality uses BluetoothCommand's own equals on each element, so two lists
                // match only when they hold the same commands in the same order.
                if (Objects.equals(deviceType, other.deviceType) && Objects.equals(commands, other.commands)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies the type's hash by 31 and adds the list hash, each 0 when null. An empty list
        // adds 1, since List.hashCode of no elements is 1.
        int result = (deviceType != null ? deviceType.hashCode() : 0) * 31;
        return result + (commands != null ? commands.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DeviceInformation(deviceType=" + deviceType + ", commands=" + commands + ")";
    }
}
