/*
 * Shows the user's upcoming boarding passes, or hands off to a separate boarding pass screen when
 * the config enables it. When it doesn't, onViewCreated builds a presenter that holds a weak
 * reference to this fragment and asks it to load passes. Those passes go to populateBoardingPass,
 * which fills the RecyclerView. The view binding exists only between onCreateView and
 * onDestroyView. The public show and refresh methods must be called only in that window, because
 * safeBinding throws outside it.
 */
package app.boardingpass.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.boardingpass.PaxSelector
import upcoming.boardingpass.presenter.UpcomingBoardingPassPresenter
import app.config.AppConfigHolder
import app.core.style.applyStyle
import app.browser.getCompatDrawable
import app.core.shared.model.BoardingPass
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass
import app.navigation.ActivityNavigator
import com.dalrotia.mdp.androidLibs.Strings
import com.dalrotia.mdp.androidLibs.binding.RecyclerEmptyBinding
import java.lang.ref.WeakReference

class UpcomingBoardingPassFragment : Fragment()
{
    private lateinit var upcomingBoardingPassService: UpcomingBoardingPassPresenter
    private var adapter: BoardingPassListAdapter? = null
    private var binding: RecyclerEmptyBinding? = null
    private lateinit var safeContext: Context
    private lateinit var safeActivity: AppCompatActivity
    /**
     * The !! throws NullPointerException if this is read before onCreateView or after
     * onDestroyView sets binding to null.
     */
    private val safeBinding get() = binding!!

    fun showRecyclerView()
    {
        safeBinding.run {

            upcomingEmptyBoardingPassView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    fun showEmptyState()
    {
        safeBinding.run {
            recyclerView.visibility = View.GONE
            upcomingEmptyBoardingPassView.visibility = View.VISIBLE
            // The empty-state view is restyled and its icon and texts are reset on every call, all
            // taken from app-wide configuration.
            upcomingEmptyBoardingPassView.run {
                applyStyle("pageBg")
                emptyIcon.setImageDrawable(context.getCompatDrawable(Strings.emptyStateIcon))
                emptyHeadingText.text = AppConfigHolder.getString("tx_merciapps_boardingpass_unavailable")
                emptyContentText.text = AppConfigHolder.getString("tx_merciapps_boardingpass_not_generated")
            }
        }

    }

    fun refreshAdapter() {
        // This does nothing until populateBoardingPass has created an adapter.
        adapter?.notifyDataSetChanged()
    }

    private fun showPaxSelectionDialog(paxIds: ArrayList<PassengerBoardingPass>)
    {
        PaxSelector.show(activity as AppCompatActivity, paxIds)
    }

    private fun populateBoardingPass(boardingPasses: List<BoardingPass>)
    {
        // Each call builds a new adapter. A tap in the list passes that entry's passenger boarding
        // passes to PaxSelector.
        adapter = BoardingPassListAdapter(safeContext, boardingPasses) { paxIds ->
            showPaxSelectionDialog(paxIds)
        }

        safeBinding.recyclerView.run {
            // The qualified names are needed because, inside run, a bare adapter would resolve to
            // the RecyclerView's own property rather than this fragment's field.
            layoutManager = LinearLayoutManager(this@UpcomingBoardingPassFragment.context)
            adapter = this@UpcomingBoardingPassFragment.adapter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The lateinit fields are assigned only when the host is non-null. A later read of an
        // unassigned one, in populateBoardingPass or onViewCreated, throws
        // UninitializedPropertyAccessException.
        context?.let { safeContext = it }

        activity?.let { safeActivity = it as AppCompatActivity }

        binding = RecyclerEmptyBinding.inflate(inflater, container, false)
        return safeBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment holding the destroyed view hierarchy.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The presenter exists only if onViewCreated took its else branch, so the guard keeps
        // pause and resume from touching an unassigned lateinit.
        if (::upcomingBoardingPassService.isInitialized) upcomingBoardingPassService.pause()
    }

    override fun onResume() {
        super.onResume()
        if (::upcomingBoardingPassService.isInitialized) upcomingBoardingPassService.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        when {
            // When the flag is on, the presenter is never created, so nothing is loaded here.
            AppConfigHolder.isBoardingPassEnabled() -> ActivityNavigator.openBoardingPass(safeActivity)
            else -> {
                // The WeakReference lets the fragment be garbage-collected even while the
                // presenter still refers to it.
                upcomingBoardingPassService = UpcomingBoardingPassPresenter(WeakReference(this))
                upcomingBoardingPassService.loadBoardingPasses(::populateBoardingPass)
            }

        }

    }
}
