package com.bridavia.ebtlibrary.appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bridavia.ebtlibrary.model.AppInfo;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfoProviderImpl implements AppInfoProvider {
    private final Context context;

    public AppInfoProviderImpl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override // com.bridavia.ebtlibrary.appinfo.AppInfoProvider
    public AppInfo getAppInfo() throws PackageManager.NameNotFoundException {
        // labelRes is 0 when the label is a plain string rather than a resource, so the label
        // is loaded through the package manager, which handles both cases.
        String label = this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()).toString();
        Intrinsics.checkNotNullExpressionValue(label, "context.getString(contex\u2026applicationInfo.labelRes)");
        // Flags 0 request no extra package details. Only versionName is read.
        String versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        Intrinsics.checkNotNullExpressionValue(versionName, "context.packageManager.g\u2026ckageName, 0).versionName");
        return new AppInfo(label, versionName);
    }
}
