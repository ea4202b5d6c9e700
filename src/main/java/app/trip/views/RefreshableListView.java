/*
 * Describes a trip list screen that pairs a RecyclerView with pull-to-refresh, a TripListAdapter
 * presenter, a container layout, an empty view and a tabs presenter. Implementers store and return
 * these parts through paired getters and setters. The container has a setter only.
 */
package app.trip.views;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.trip.ui.TripListAdapter;
import app.trips.cards.UpcomingTripPresenter;

import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;

public interface RefreshableListView {

    RecyclerView getRecyclerView();

    void setRecyclerView(RecyclerView recyclerView);

    SwipeRefreshLayout getSwipeRefreshLayout();

    void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout);

    void setPresenter(TripListAdapter presenter);

    TripListAdapter getPresenter();

    void setContainerLayout(LinearLayout container);

    void setEmptyView(EmptyView emptyView);

    EmptyView getEmptyView();

    /** The empty view, under the name the upcoming trips list reads it by. */
    default EmptyView getUpcomingTripEmptyView() {
        return getEmptyView();
    }

    UpcomingTripPresenter getTabsPresenter();

    void setTabsPresenter(UpcomingTripPresenter tabsPresenter);
}
