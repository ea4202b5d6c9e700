package com.dalrotia.mdp.common.model.applaunch

import app.model.launch.VersionInfo

/** The app-launch answer (data.booking.applaunch): store link, upgrade texts, latest version, site resources. */
data class AppLaunchParams(
    val launchConfig: LaunchConfig? = null,
    val forceUpgradeInfo: ForceUpgradeInfo? = null,
    val versionInfo: VersionInfo? = null,
    val appInfo: Map<String, Any>? = null,
    val site: LaunchSite? = null
)

data class LaunchConfig(val storeLink: String? = null, val upgradeMessage: String? = null)

data class ForceUpgradeInfo(val upgradeText: String? = null, val upgradeRequiredText: String? = null)

/** The site and the versions of its server resources ("PARAMETER=n|GLOBAL=n|LABEL=n"). */
data class LaunchSite(val siteCode: String? = null, val resourceVersion: String? = null)
