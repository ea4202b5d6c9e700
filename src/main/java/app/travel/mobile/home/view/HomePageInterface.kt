package app.travel.mobile.home.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import home.page.HomePagePresenter

/** What the home page presenters draw on: header, welcome texts, background, card container, store side. */
interface HomePageInterface {
    val pageHeader: PageHeader
    val welcomeText: TextView
    val messageText: TextView
    val backgroundView: View
    val cardsContainer: LinearLayout
    val presenter: HomePagePresenter

    fun getCardContainer(): LinearLayout = cardsContainer
    fun getAnalytics(): HomePagePresenter = presenter
}
