package app.home.state

import androidx.fragment.app.Fragment
import home.page.HomePagePresenter

/** Holds the home page's store side (cards, welcome, images) for the fragment. */
class HomePageStateHandler(fragment: Fragment) {
    val presenter = HomePagePresenter(fragment)
}
