/*
 * Copies the fields of a push payload map onto the notification held by a push message. Each
 * string key is read once and passed to the matching setter. The method returns the message's
 * notification after those writes.
 */
package c.a.b.v.a.payload;

import app.config.AppConfigHolder;
import core.app.base.features.model.push.PushNotification;
import core.app.base.features.redux.states.PushMessage;

import kotlin.jvm.internal.Intrinsics;

public final class PayloadParser {
    public static final PushNotification parsePayload(PushMessage pushMessage, androidx.collection.ArrayMap<String, String> payload) {
        Intrinsics.checkNotNullParameter(pushMessage, "$this$parsePayload");
        Intrinsics.checkNotNullParameter(payload, "payload");
        PushNotification detail = pushMessage.getNotification();
        // Absent keys are stored as empty strings rather than null.
        String title = payload.get("title");
        if (title == null) {
            title = "";
        }
        detail.setTitle(title);
        String body = payload.get("body");
        if (body == null) {
            body = "";
        }
        detail.setBody(body);
        String alert = payload.get("alert");
        if (alert == null) {
            alert = "";
        }
        detail.setAlert(alert);
        String pageTitle = payload.get("page-title");
        if (pageTitle == null) {
            // page-title alone falls back to the configured company name instead of an empty
            // string.
            pageTitle = AppConfigHolder.Companion.getString("tx_merciapps_company");
        }
        detail.setPageTitle(pageTitle);
        String notificationId = payload.get("notification-identifier");
        if (notificationId == null) {
            notificationId = "";
        }
        detail.setNotificationIdentifier(notificationId);
        String ctaType = payload.get("cta-type");
        if (ctaType == null) {
            ctaType = "";
        }
        detail.setCtaType(ctaType);
        String ctaAction = payload.get("cta-action");
        if (ctaAction == null) {
            ctaAction = "";
        }
        detail.setCtaAction(ctaAction);
        // The card keys are upper case, unlike the other hyphenated lower-case keys, and the map
        // lookup matches them exactly.
        String cardUrl = payload.get("CARD_URL");
        if (cardUrl == null) {
            cardUrl = "";
        }
        detail.setCardUrl(cardUrl);
        String cardExpiry = payload.get("CARD_EXPIRY");
        if (cardExpiry == null) {
            cardExpiry = "";
        }
        detail.setCardExpiry(cardExpiry);
        // getNotification is called again rather than returning detail; the setters above were
        // applied to the object returned by the first call.
        return pushMessage.getNotification();
    }
}
