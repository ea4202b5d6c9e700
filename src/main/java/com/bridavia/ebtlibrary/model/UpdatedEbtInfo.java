/*
 * Immutable result of an update: the signed label data string, its decoded form, the device info
 * and a status string, all set once by the constructor. No getters are declared, so these values
 * show only through equals, hashCode and toString. Companion has a private constructor, so the
 * static Companion field holds its only instance.
 */
package com.bridavia.ebtlibrary.model;

import java.util.Objects;

public final class UpdatedEbtInfo {
    public static final Companion Companion = new Companion();
    private final String signedLabelData;
    private final DecodedLabelData labelData;
    private final DeviceInfo deviceInfo;
    private final String status;

    public UpdatedEbtInfo(String signedLabelData, DecodedLabelData labelData, DeviceInfo deviceInfo, String status) {
        this.signedLabelData = signedLabelData;
        this.labelData = labelData;
        this.deviceInfo = deviceInfo;
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UpdatedEbtInfo) {
                UpdatedEbtInfo other = (UpdatedEbtInfo) o;
                // labelData equality depends on DecodedLabelData's equals, and deviceInfo compares
                // all five DeviceInfo fields.
                if (Objects.equals(signedLabelData, other.signedLabelData) && Objects.equals(labelData, other.labelData)
                        && Objects.equals(deviceInfo, other.deviceInfo) && Objects.equals(status, other.status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: signedLabelData "a" (hash 97) with the rest null gives 97 * 31^3 = 2889727.
        int result = (signedLabelData != null ? signedLabelData.hashCode() : 0) * 31;
        result = (result + (labelData != null ? labelData.hashCode() : 0)) * 31;
        result = (result + (deviceInfo != null ? deviceInfo.hashCode() : 0)) * 31;
        return result + (status != null ? status.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UpdatedEbtInfo(signedLabelData=" + signedLabelData + ", labelData=" + labelData + ", deviceInfo="
                + deviceInfo + ", status=" + status + ")";
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
