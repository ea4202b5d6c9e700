/*
 * Immutable bundle of device, session, app and location details whose @SerializedName keys set the
 * JSON field names when Gson writes or reads it. Only envUuid, sessionUuid and callUuid are
 * required: the constructor rejects null for them and accepts null for every other value. The
 * class has no getters, so the data is reachable only through serialization, equals, hashCode and
 * toString. Each of these covers all eighteen fields in declaration order.
 */
package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Unique and non-personally identifiable end device data for anti-fraud purposes.
 * @property envUuid Sdk environment unique identifier.
 * @property sessionUuid End device app session unique identifier.
 * @property subUuid End device unique integrator/service provider identifier.
 * @property callUuid End user unique call identifier.
 * @property localTime Client device local time.
 * @property libType Sdk linked to the client.
 * @property libVersion Sdk library version (x.y.z).
 * @property frmVersion Sdk framework version (x.y.z).
 * @property osType Client device operating system.
 * @property osVersion Client device operating system version.
 * @property appName End device application name.
 * @property appVersion End device application version.
 * @property language End device language.
 * @property connectionType End device network connection type.
 * @property latitude End device location latitude.
 * @property longitude End device location longitude.
 * @property accuracy End device location accuracy.
 * @property appUuid End device application unique identifier.
 */
public final class ClientInfo {

    /**
     * Each key string equals its field name, so the JSON shape follows these annotations rather
     * than the Java names. Changing a key changes what is sent or read.
     */
    @SerializedName("envUuid")
    private final String envUuid;
    @SerializedName("sessionUuid")
    private final String sessionUuid;
    @SerializedName("subUuid")
    private final String subUuid;
    @SerializedName("callUuid")
    private final String callUuid;
    /**
     * Kept as a String, so the time format is whatever the caller supplies; nothing here parses or
     * validates it.
     */
    @SerializedName("localTime")
    private final String localTime;
    @SerializedName("libType")
    private final String libType;
    @SerializedName("libVersion")
    private final String libVersion;
    @SerializedName("frmVersion")
    private final String frmVersion;
    @SerializedName("osType")
    private final String osType;
    @SerializedName("osVersion")
    private final String osVersion;
    @SerializedName("appName")
    private final String appName;
    @SerializedName("appVersion")
    private final String appVersion;
    @SerializedName("language")
    private final String language;
    @SerializedName("connectionType")
    private final String connectionType;
    /**
     * The boxed Double and Float types let location values be absent as null instead of defaulting
     * to 0.0, which is itself a valid coordinate.
     */
    @SerializedName("latitude")
    private final Double latitude;
    @SerializedName("longitude")
    private final Double longitude;
    @SerializedName("accuracy")
    private final Float accuracy;
    @SerializedName("appUuid")
    private final String appUuid;

    /**
     * Arguments follow the field order exactly, and many neighbouring ones are Strings. Swapping
     * two of them at a call site still compiles and stores the values under the wrong keys.
     */
    public ClientInfo(
        String envUuid,
        String sessionUuid,
        String subUuid,
        String callUuid,
        String localTime,
        String libType,
        String libVersion,
        String frmVersion,
        String osType,
        String osVersion,
        String appName,
        String appVersion,
        String language,
        String connectionType,
        Double latitude,
        Double longitude,
        Float accuracy,
        String appUuid
    ) {

        // requireNonNull throws NullPointerException for a null envUuid, sessionUuid or callUuid,
        // so construction fails and no instance is returned.
        this.envUuid = Objects.requireNonNull(envUuid);
        this.sessionUuid = Objects.requireNonNull(sessionUuid);
        // subUuid and all later values are stored exactly as given, null included.
        this.subUuid = subUuid;
        this.callUuid = Objects.requireNonNull(callUuid);
        this.localTime = localTime;
        this.libType = libType;
        this.libVersion = libVersion;
        this.frmVersion = frmVersion;
        this.osType = osType;
        this.osVersion = osVersion;
        this.appName = appName;
        this.appVersion = appVersion;
        this.language = language;
        this.connectionType = connectionType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.appUuid = appUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClientInfo)) return false;
        ClientInfo that = (ClientInfo) o;
        // Objects.equals on the Double and Float fields uses their equals methods, so NaN equals
        // NaN while 0.0 and -0.0 differ. Two instances match only when all eighteen fields match.
        return Objects.equals(envUuid, that.envUuid) &&
                Objects.equals(sessionUuid, that.sessionUuid) &&
                Objects.equals(subUuid, that.subUuid) &&
                Objects.equals(callUuid, that.callUuid) &&
                Objects.equals(localTime, that.localTime) &&
                Objects.equals(libType, that.libType) &&
                Objects.equals(libVersion, that.libVersion) &&
                Objects.equals(frmVersion, that.frmVersion) &&
                Objects.equals(osType, that.osType) &&
                Objects.equals(osVersion, that.osVersion) &&
                Objects.equals(appName, that.appName) &&
                Objects.equals(appVersion, that.appVersion) &&
                Objects.equals(language, that.language) &&
                Objects.equals(connectionType, that.connectionType) &&
                Objects.equals(latitude, that.latitude) &&
                Objects.equals(longitude, that.longitude) &&
                Objects.equals(accuracy, that.accuracy) &&
                Objects.equals(appUuid, that.appUuid);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // giving 0, and int overflow wraps silently. For example, an envUuid hash of 1 followed by
        // a sessionUuid hash of 2 gives 31 * 1 + 2 = 33 before subUuid is folded in.
        int result = envUuid != null ? envUuid.hashCode() : 0;
        result = 31 * result + (sessionUuid != null ? sessionUuid.hashCode() : 0);
        result = 31 * result + (subUuid != null ? subUuid.hashCode() : 0);
        result = 31 * result + (callUuid != null ? callUuid.hashCode() : 0);
        result = 31 * result + (localTime != null ? localTime.hashCode() : 0);
        result = 31 * result + (libType != null ? libType.hashCode() : 0);
        result = 31 * result + (libVersion != null ? libVersion.hashCode() : 0);
        result = 31 * result + (frmVersion != null ? frmVersion.hashCode() : 0);
        result = 31 * result + (osType != null ? osType.hashCode() : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        result = 31 * result + (appName != null ? appName.hashCode() : 0);
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (connectionType != null ? connectionType.hashCode() : 0);
        // Double.hashCode is derived from the value's bit pattern, so it agrees with
        // Double.equals, including the NaN and -0.0 cases.
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (accuracy != null ? accuracy.hashCode() : 0);
        result = 31 * result + (appUuid != null ? appUuid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, identifiers and coordinates included, and prints
        // nulls as "null".
        return "ClientInfo(" +
                "envUuid=" + envUuid + ", " +
                "sessionUuid=" + sessionUuid + ", " +
                "subUuid=" + subUuid + ", " +
                "callUuid=" + callUuid + ", " +
                "localTime=" + localTime + ", " +
                "libType=" + libType + ", " +
                "libVersion=" + libVersion + ", " +
                "frmVersion=" + frmVersion + ", " +
                "osType=" + osType + ", " +
                "osVersion=" + osVersion + ", " +
                "appName=" + appName + ", " +
                "appVersion=" + appVersion + ", " +
                "language=" + language + ", " +
                "connectionType=" + connectionType + ", " +
                "latitude=" + latitude + ", " +
                "longitude=" + longitude + ", " +
                "accuracy=" + accuracy + ", " +
                "appUuid=" + appUuid +
                ")";
    }
}
