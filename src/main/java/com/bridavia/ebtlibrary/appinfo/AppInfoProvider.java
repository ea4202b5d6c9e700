/*
 * Supplies the host app's AppInfo; the lookup may throw PackageManager.NameNotFoundException.
 */
package com.bridavia.ebtlibrary.appinfo;

import android.content.pm.PackageManager;

import com.bridavia.ebtlibrary.model.AppInfo;

public interface AppInfoProvider {
    AppInfo getAppInfo() throws PackageManager.NameNotFoundException;
}
