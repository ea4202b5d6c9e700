/*
 * Describes a tabbed page with a tab pager, a page header and a header presenter, each readable
 * back, plus a tab container and a loading-dialog state that can only be set.
 */
package app.trip.views;

import android.widget.LinearLayout;

import app.trips.cards.TripCardPresenter;
import app.mobile.core.ui.dialog.LoadingDialog;

import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager;

public interface TabbedPageView {

    void setTabViewPager(TabViewPager tabViewPager);

    void setPageHeader(PageHeader pageHeader);

    void setTabContainer(LinearLayout container);

    void setPageState(LoadingDialog state);

    TabViewPager getTabViewPager();

    PageHeader getPageHeader();

    TripCardPresenter getHeaderPresenter();

    void setHeaderPresenter(TripCardPresenter presenter);

}
