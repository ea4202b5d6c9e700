package app.shared.modules.security

import app.checkin.AppEnvironment

/**
 * Guards links that only the genuine app may open (check-in): [onVerified] runs only when the
 * running package is the app's own id.
 */
object ProtectionChecker {
    @JvmStatic
    fun checkProtection(packageName: String, onVerified: () -> Unit) {
        if (packageName == AppEnvironment.getAppId()) onVerified()
    }
}
