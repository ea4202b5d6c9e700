/*
 * Exposes a trip list screen without pull-to-refresh: a RecyclerView, a TripListAdapter presenter,
 * a PastTripPresenter adapter and an empty view, each with getter and setter, plus a FrameLayout
 * container that is only set.
 */
package app.trip.views;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.trip.ui.TripListAdapter;
import app.trips.cards.PastTripPresenter;

import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView;

public interface TripListView {


    RecyclerView getRecyclerView();

    void setRecyclerView(RecyclerView recyclerView);

    void setPresenter(TripListAdapter presenter);

    TripListAdapter getPresenter();

    void setAdapter(PastTripPresenter adapter);

    void setContainerLayout(FrameLayout container);

    PastTripPresenter getAdapter();

    void setEmptyView(EmptyView emptyView);

    EmptyView getEmptyView();
}
