/*
 * Protocol document read from JSON by Gson. It holds a version number, a device list and a list of
 * device-information entries, each entry holding a device type and its commands. Equality requires
 * the same version and element-wise equal lists.
 */
package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class Protocol {
    @SerializedName("version")
    private int version;
    @SerializedName("devices")
    private List<Device> devices;
    @SerializedName("deviceInformation")
    private List<DeviceInformation> deviceInformation;

    public final List<DeviceInformation> getDeviceInformation() {
        return deviceInformation;
    }

    public final List<Device> getDevices() {
        return devices;
    }

    public final int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Protocol) {
                Protocol other = (Protocol) o;
                if (version == other.version && Objects.equals(devices, other.devices)
                        && Objects.equals(deviceInformation, other.deviceInformation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: version 2 with both lists null gives (2 * 31 + 0) * 31 + 0 = 1922. An empty
        // list adds its List.hashCode of 1 at its position instead of 0.
        int result = version * 31;
        result = (result + (devices != null ? devices.hashCode() : 0)) * 31;
        return result + (deviceInformation != null ? deviceInformation.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The text labels the third field deviceInformationList, while its JSON key is
        // deviceInformation.
        return "Protocol(version=" + version + ", devices=" + devices + ", deviceInformationList=" + deviceInformation
                + ")";
    }
}
