package core.app.base.common.data.session

import android.webkit.CookieManager

/** The app's web session with the airline's sites: its cookies, shared by every web view. */
object AppSessionHolder {

    class Session internal constructor() {
        /** Ends the session: the sites' cookies are dropped, so the next page starts a new one. */
        fun clear() {
            CookieManager.getInstance().removeAllCookies(null)
        }
    }

    private val session = Session()

    @JvmStatic
    fun getSession(): Session = session
}
