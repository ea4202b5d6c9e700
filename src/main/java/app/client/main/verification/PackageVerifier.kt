package app.client.main.verification

import app.checkin.AppEnvironment

/** Checks that a package name is the app's own. */
class PackageVerifier {
    fun verify(packageName: String, callback: (Boolean) -> Unit) {
        callback(packageName == AppEnvironment.getAppPackageName())
    }

    companion object {
        @JvmField val instance = PackageVerifier()
    }
}
