package app.info

import app.checkin.AppEnvironment

/** The app's version as sent with its requests. */
object AppInfo {
    @JvmStatic fun getVersionName(): String = AppEnvironment.getAppVersion()
}
