/*
 * Declares the home page's views as mutable properties that the fragment sets, and maps
 * HomePageInterface's read-only members onto them. welcomeText and messageText read the two
 * welcome TextViews, backgroundView reads the scroll container, and cardsContainer reads the
 * injection layout. presenter is read from homePageStateHandler on each access, so it follows
 * whichever handler is currently set.
 */
package app.home.view

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.home.state.HomePageStateHandler
import app.shared.base.callbacks.FragmentCallbacks
import app.travel.mobile.home.view.HomePageInterface
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import home.page.HomePagePresenter

/** The home page's views under the fragment's names; the presenters read them as HomePageInterface. */
interface HomePageView : HomePageInterface {
    var fragmentCallbacks: FragmentCallbacks?
    override var pageHeader: PageHeader
    var layoutForInjection: LinearLayout
    var welcomeText1: TextView
    var welcomeText2: TextView
    var pageContainer: ScrollView
    var homePageStateHandler: HomePageStateHandler

    override val welcomeText: TextView get() = welcomeText1
    override val messageText: TextView get() = welcomeText2
    override val backgroundView: View get() = pageContainer
    override val cardsContainer: LinearLayout get() = layoutForInjection
    override val presenter: HomePagePresenter get() = homePageStateHandler.presenter
}
