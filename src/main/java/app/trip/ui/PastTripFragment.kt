/*
 * Shows past trips in a fragment that also serves as the list view its presenter works with.
 * onCreateView inflates the layout. onViewCreated stores the container, empty view and
 * RecyclerView from the binding, attaches a state handler that holds the fragment by weak
 * reference, and only then builds and initializes the presenter. After that, each onStart asks the
 * presenter to resume and each onStop has it clear the trip list. Before onViewCreated the
 * presenter is null, so those calls do nothing.
 */
package app.trip.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.trip.list.PastTripPresenter
import app.trips.cards.PastTripPresenter as PastTripsStateHandler
import app.trip.views.TripListView
import com.dalrotia.mdp.androidLibs.binding.EmptyListBinding
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView
import java.lang.ref.WeakReference

class PastTripFragment : Fragment(), TripListView {
    /**
     * Stays null from construction until onViewCreated, so the safe calls in onStart and onStop do
     * nothing until then.
     */
    private var presenter: PastTripPresenter?
    private lateinit var container: FrameLayout
    /**
     * Holds the adapter passed to setPresenter and returned by getPresenter; it is separate from
     * the presenter field.
     */
    private var callback: TripListAdapter? = null
    private lateinit var pastTripEmptyView: EmptyView
    private lateinit var pastTripListView: RecyclerView
    private lateinit var pastTripListStateHandler: PastTripsStateHandler
    /**
     * Assigned only when onCreateView finds a non-null context; onViewCreated reads it to build
     * the presenter and throws if it was never set.
     */
    private lateinit var safeContext: Context
    private lateinit var safeFragment: Fragment
    private var binding: EmptyListBinding? = null
        private set(value) {
            field = value
        }

    init {
        this.presenter = null
    }

    override fun setEmptyView(emptyView: EmptyView) {
        this.pastTripEmptyView = emptyView
    }

    override fun getRecyclerView(): RecyclerView {
        return this.pastTripListView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        context?.let { safeContext = it }
        binding = EmptyListBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun getEmptyView(): EmptyView {
        return this.pastTripEmptyView
    }

    override fun setRecyclerView(tripListView: RecyclerView) {
        this.pastTripListView = tripListView
    }

    override fun setPresenter(callback: TripListAdapter?) {
        this.callback = callback
    }

    override fun getPresenter(): TripListAdapter? {
        return this.callback
    }

    override fun setContainerLayout(container: FrameLayout) {
        this.container = container
    }

    private fun getBinding(): EmptyListBinding {
        // Throws if called before onCreateView has assigned the binding.
        return this.binding!!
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
        setContainerLayout(getBinding().pastTripContainerView)
        setEmptyView(getBinding().pastTripEmptyView)
        setRecyclerView(getBinding().recyclerView as RecyclerView)
        // The weak reference lets the handler reach the fragment without keeping it reachable on
        // its own.
        val fragment = WeakReference<Fragment>(safeFragment)
        setAdapter(PastTripsStateHandler(fragment))
        // This fragment is passed as both the second and third arguments, after every lateinit
        // view field above has been filled.
        presenter = PastTripPresenter(safeContext, this, this)
        presenter?.initialize()
    }

    override fun getAdapter(): PastTripsStateHandler {
        return this.pastTripListStateHandler
    }

    override fun setAdapter(listStateHandler: PastTripsStateHandler) {
        this.pastTripListStateHandler = listStateHandler
    }
}
