/*
 * Holds one device's type, uid, display name, tid and battery as strings, which Gson fills from
 * JSON keys of the same names through the SerializedName mappings. Only type, uid and display name
 * have getters. equals, hashCode and toString cover all five fields, so two instances match only
 * when every field matches, nulls included.
 */
package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class DeviceInfo {
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("uid")
    private String uid;
    @SerializedName("displayName")
    private String displayName;
    /**
     * tid and battery have no getter, and this class reads them only in equals, hashCode and
     * toString.
     */
    @SerializedName("tid")
    private String tid;
    @SerializedName("battery")
    private String battery;

    public final String getDeviceType() {
        return deviceType;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DeviceInfo) {
                DeviceInfo other = (DeviceInfo) o;
                // Objects.equals treats two nulls as equal, so any two instances whose fields are
                // all null are equal.
                if (Objects.equals(deviceType, other.deviceType) && Objects.equals(uid, other.uid)
                        && Objects.equals(displayName, other.displayName) && Objects.equals(tid, other.tid)
                        && Objects.equals(battery, other.battery)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the five fields with multiplier 31, counting null as 0. For example, deviceType
        // "a" (hash 97) with the rest null gives 97 * 31^4 = 89581537. Larger sums wrap silently
        // in int arithmetic.
        int result = (deviceType != null ? deviceType.hashCode() : 0) * 31;
        result = (result + (uid != null ? uid.hashCode() : 0)) * 31;
        result = (result + (displayName != null ? displayName.hashCode() : 0)) * 31;
        result = (result + (tid != null ? tid.hashCode() : 0)) * 31;
        return result + (battery != null ? battery.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DeviceInfo(deviceType=" + deviceType + ", uid=" + uid + ", displayName=" + displayName + ", tid="
                + tid + ", battery=" + battery + ")";
    }
}
