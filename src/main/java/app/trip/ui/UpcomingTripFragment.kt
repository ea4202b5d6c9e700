/*
 * Shows upcoming trips in a fragment that also serves as the refreshable list view its presenter
 * works with. onCreateView captures the context and the host activity and inflates the swipe
 * layout. onViewCreated stores the container, empty view, RecyclerView and swipe-refresh layout,
 * attaches a state handler that holds the fragment weakly, and only then builds and initializes
 * the presenter. After that, each onStart asks the presenter to resume and each onStop has it
 * clear the trip list. Until onViewCreated runs, the presenter is null and those calls are
 * skipped.
 */
package app.trip.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.trip.list.UpcomingTripPresenter
import app.trips.cards.UpcomingTripPresenter as UpcomingTripsStateHandler
import app.trip.views.RefreshableListView
import com.dalrotia.mdp.androidLibs.binding.SwipeListBinding
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView
import java.lang.ref.WeakReference

class UpcomingTripFragment : Fragment(), RefreshableListView {
    /**
     * Stays null until onViewCreated, so onStart and onStop skip it before then.
     */
    private var presenter: UpcomingTripPresenter?
    private lateinit var container: LinearLayout
    /**
     * Holds the adapter given to setPresenter and returned by getPresenter, apart from the
     * presenter field.
     */
    private var callback: TripListAdapter? = null
    private lateinit var upcomingTripListView: RecyclerView
    private lateinit var upcomingTripEmptyView: EmptyView
    private lateinit var upcomingTripListStateHandler: UpcomingTripsStateHandler
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var safeContext: Context
    private lateinit var safeFragment: Fragment
    /**
     * Filled in onCreateView by casting the host activity, which throws ClassCastException if the
     * host is not an AppCompatActivity; if no activity is attached it stays unset, and
     * onViewCreated then throws when passing it to the presenter.
     */
    private lateinit var safeActivity: AppCompatActivity
    private var binding: SwipeListBinding? = null
        private set(value) {
            field = value
        }

    init {
        this.presenter = null
    }

    override fun setEmptyView(emptyView: EmptyView) {
        this.upcomingTripEmptyView = emptyView
    }

    /**
     * Stores the list state handler, not the presenter; getTabsPresenter returns this same object.
     */
    override fun setTabsPresenter(listStateHandler: UpcomingTripsStateHandler) {
        this.upcomingTripListStateHandler = listStateHandler
    }

    override fun setContainerLayout(container: LinearLayout) {
        this.container = container
    }

    override fun setRecyclerView(tripListView: RecyclerView) {
        this.upcomingTripListView = tripListView
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout {
        return this.swipeRefreshLayout
    }

    override fun getRecyclerView(): RecyclerView {
        return this.upcomingTripListView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the context is null here, safeContext stays unset and building the presenter later
        // throws.
        context?.let { safeContext = it }
        activity?.let { safeActivity = it as AppCompatActivity }
        binding = SwipeListBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun setSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout
    }

    override fun setPresenter(callback: TripListAdapter?) {
        this.callback = callback
    }

    override fun getPresenter(): TripListAdapter? {
        return this.callback
    }

    private fun getBinding(): SwipeListBinding {
        // Throws if used before onCreateView has inflated the binding.
        return this.binding!!
    }

    override fun getTabsPresenter(): UpcomingTripsStateHandler {
        return this.upcomingTripListStateHandler
    }

    override fun onStart() {
        super.onStart()
        presenter?.onResume()
    }

    override fun onStop() {
        super.onStop()
        presenter?.clearTripList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        safeFragment = this
        setContainerLayout(getBinding().upcomingTripContainerView)
        setEmptyView(getBinding().upcomingTripEmptyView)
        setRecyclerView(getBinding().recyclerView as RecyclerView)
        // The swipe layout is stored before the presenter exists, so getSwipeRefreshLayout has a
        // value from then on.
        setSwipeRefreshLayout(getBinding().swipeContainer)
        // The weak reference lets the handler refer to the fragment without holding it strongly.
        val fragment = WeakReference(safeFragment)
        setTabsPresenter(UpcomingTripsStateHandler(fragment))
        // Receives this fragment twice, as the second and third arguments, plus the context and
        // activity captured in onCreateView.
        presenter = UpcomingTripPresenter(safeContext, this, this, safeActivity)
        presenter?.initialize()
    }

    override fun getEmptyView(): EmptyView {
        return this.upcomingTripEmptyView
    }
}
