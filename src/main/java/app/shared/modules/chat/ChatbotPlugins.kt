package app.shared.modules.chat

import android.os.Parcelable

/** The native functions the chat page may call through the web view; the app offers none to it. */
object ChatbotPlugins {
    @JvmStatic
    fun getPlugins(): ArrayList<Parcelable> = ArrayList()
}
