package core.app.base.features.model.push

import java.io.Serializable

/**
 * What a push asks to show and open, as PayloadParser reads it from the payload: its texts, its call
 * to action (type: a page or "internal-url"/"external-url", and its link) and its card.
 * Aliases: type = ctaType, url = ctaAction, message = body, alternateText = alert, webViewTitle = pageTitle.
 */
data class PushNotification(
    var title: String = "",
    var body: String = "",
    var alert: String = "",
    var pageTitle: String = "",
    var notificationIdentifier: String = "",
    var ctaType: String = "",
    var ctaAction: String = "",
    var cardUrl: String = "",
    var cardExpiry: String = ""
) : Serializable {
    val type: String get() = ctaType
    val url: String get() = ctaAction
    val message: String get() = body
    val alternateText: String get() = alert
    val webViewTitle: String get() = pageTitle
}
