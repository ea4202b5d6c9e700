package app.chat.search

import com.dalrotia.mdp.webview.WebViewActivity

/** Closes the chat page, so the search it asked for shows on the search page. */
class ChatSearchRunnable(private val activity: WebViewActivity) : Runnable {
    override fun run() = activity.finish()
}
