package core.app.base.features.model.push

import java.io.Serializable

/** What a push message asks to show and open: its type (page or "internal-url"/"external-url"), link and texts. */
data class PushNotification(
    val type: String = "",
    val url: String = "",
    val title: String = "",
    val message: String = "",
    val alternateText: String = "",
    val webViewTitle: String = ""
) : Serializable
