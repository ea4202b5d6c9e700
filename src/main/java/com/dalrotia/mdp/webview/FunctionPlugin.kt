package com.dalrotia.mdp.webview

import android.os.Parcelable
import com.dalrotia.mdp.webview.calendar.PluginResponse

/** A chat-bot function the web view offers its page (WV_LIST_OF_PLUGINS). */
interface FunctionPlugin : Parcelable {
    fun process(type: String, data: String, response: PluginResponse, activity: WebViewActivity)
}
