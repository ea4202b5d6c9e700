package app.dhp.recentsearch.card

import app.browser.asBoolean
import app.config.AppConfigHolder
import app.travel.mobile.shared.model.cards.CustomCardObject
import app.ui.customcard.CustomCardView

/** The home cards' shared settings and the custom card binding. */
object RecentSearchCard {
    /** Cards run backwards (the pager starts on the last one) when the config asks for it. */
    @JvmStatic
    fun isAutoScrollEnabled(): Boolean = AppConfigHolder.getValue("enableReverseCardScroll").asBoolean()

    @JvmStatic
    fun bindCustomCard(view: CustomCardView, card: CustomCardObject) {
        view.customCardTextContent1.text = card.title
        view.customCardTextContent2Text1.text = card.description
        view.customCardTextContent3.text = card.actionText
        card.topImageUrl?.let { view.setTopImage(it) }
    }
}
