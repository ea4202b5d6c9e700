package app.auth

import android.content.Context
import android.util.Base64
import app.callbacks.prefs.PreferencesProvider
import app.config.AppConfigHolder
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidCommon.security.SecureStorage
import com.dalrotia.mdp.androidCommon.security.SecurityCallback
import com.travel.app.loginpage.AuthData

/**
 * The member's session for the loyalty services: with profile type OAUTH2 the requests carry the
 * stored access token (OAUTH_DATA, encrypted) as bearer header; otherwise they carry no header and
 * the member's id and PIN go in the body.
 */
object AuthSession {

    @JvmStatic
    fun isOAuth2Enabled(): Boolean = AppConfigHolder.getValue("profileType").equals("OAUTH2", ignoreCase = true)

    @JvmStatic
    fun isOauthSession(): Boolean = isOAuth2Enabled()

    @JvmStatic
    fun fetchAuthHeaders(context: Context, callback: (Map<String, String>) -> Unit) {
        val stored = PreferencesProvider.prefs.getString("OAUTH_DATA", "") ?: ""
        if (!isOAuth2Enabled() || stored.isEmpty()) {
            callback(emptyMap())
            return
        }
        SecureStorage.process(context, "DECRYPTION", Base64.decode(stored, Base64.DEFAULT), object : SecurityCallback {
            override fun putBytes(tag: String, data: ByteArray) {
                val auth = JsonUtils.gson().fromJson(String(data, Charsets.UTF_8), AuthData::class.java)
                callback(mapOf("Authorization" to "Bearer ${auth.accessToken}"))
            }

            override fun putString(tag: String, error: String) = callback(emptyMap())
        })
    }

    @JvmStatic
    fun ensureSession(context: Context, callback: (Map<String, String>) -> Unit) = fetchAuthHeaders(context, callback)
}
