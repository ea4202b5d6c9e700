package app.mobile.core.loyalty

import android.content.Context
import app.login.profile.LoginService

/** Hands the signed-in member's stored id and PIN (decrypted) to the loyalty services. */
object CredentialsHelper {
    @JvmStatic
    fun withCredentials(context: Context, callback: (String, String, String?) -> Unit) =
        LoginService(context).decryptCredentials(callback)
}
