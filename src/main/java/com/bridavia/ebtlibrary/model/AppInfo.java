/*
 * Immutable pair of an app name and version, both checked non-null at construction, with
 * value-based equality so that two instances built from the same strings compare equal and hash
 * alike.
 */
package com.bridavia.ebtlibrary.model;

import java.util.Objects;

/**
 * Object containing app information.
 * @property appName Friendly app name.
 * @property appVersion Application version.
 */
public final class AppInfo {

    private final String appName;
    private final String appVersion;

    public AppInfo(String appName, String appVersion) {
        // A null for either argument throws NullPointerException here, so no instance exists with
        // a null field and the getters never return null.
        this.appName = Objects.requireNonNull(appName);
        this.appVersion = Objects.requireNonNull(appVersion);
    }

    public final String getAppName() {
        return appName;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) return true;
        if (!(other instanceof AppInfo)) return false;
        AppInfo appInfo = (AppInfo) other;

        return Objects.equals(appName, appInfo.appName) &&
                Objects.equals(appVersion, appInfo.appVersion);
    }

    @Override
    public int hashCode() {
        // Example: appName "a" (hash 97) and appVersion "b" (hash 98) give 31 * 97 + 98 = 3105.
        int result = appName != null ? appName.hashCode() : 0;
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AppInfo(appName=" + appName + ", appVersion=" + appVersion + ")";
    }
}
