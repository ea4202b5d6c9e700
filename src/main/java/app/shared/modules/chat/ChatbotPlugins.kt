package app.shared.modules.chat

import android.os.Parcelable

/** The native functions the chat page may call through the web view: the flight search hand-off. */
object ChatbotPlugins {
    @JvmStatic
    fun getPlugins(): ArrayList<Parcelable> = arrayListOf(app.chat.search.ChatSearchHandler())
}
