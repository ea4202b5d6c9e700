/*
 * Shows past boarding passes in a RecyclerView, or an empty-state panel instead. Once the view
 * exists and no restart is pending, a PastBoardingPassService holding the fragment weakly is
 * created and given populateBoardingPass as its result callback. That callback builds the list
 * adapter, and clicking a card opens PaxSelector with that card's passengers. showRecycler and
 * showEmptyState are public switches between the two panels.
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
import app.browser.BrowserUtilsKt.getCompatDrawable
import app.config.AppConfigHolder.LocalizedStrings
import app.core.style.ViewStyler
import app.navigation.ActivityNavigator
import app.core.shared.model.BoardingPass
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass
import com.dalrotia.mdp.androidLibs.Strings
import com.dalrotia.mdp.androidLibs.binding.EmptyListBinding
import upcoming.boardingpass.presenter.PastBoardingPassService
import java.lang.ref.WeakReference

class PastBoardingPassFragment : Fragment() {

    /**
     * Assigned only in onViewCreated when no restart is needed; onPause and onResume skip it
     * until then.
     */
    private lateinit var pastBoardingPassService: PastBoardingPassService
    private lateinit var boardingPassCardAdapter: BoardingPassListAdapter
    private lateinit var safeContext: Context
    private lateinit var safeActivity: AppCompatActivity

    private var _binding: EmptyListBinding? = null
    private val binding get() = _binding!!

    private fun populateBoardingPass(populateBoardingPassList: List<BoardingPass>) {
        // Each call replaces the adapter instead of updating it, so every delivered list is shown
        // in full.
        boardingPassCardAdapter = BoardingPassListAdapter(safeContext, populateBoardingPassList) {
            showPaxSelectionDialog(it)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = boardingPassCardAdapter
    }

    private fun showPaxSelectionDialog(paxIds: ArrayList<PassengerBoardingPass>) {
        PaxSelector.show(activity as AppCompatActivity, paxIds)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Both lateinit fields stay unassigned if the fragment has no context or activity at this
        // point.
        context?.let {
            safeContext = it
        }
        activity?.let {
            safeActivity = it as AppCompatActivity
        }

        _binding = EmptyListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, showRecycler and showEmptyState throw until a new view is inflated.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        if (::pastBoardingPassService.isInitialized) pastBoardingPassService.pause()
    }

    override fun onResume() {
        super.onResume()
        if (::pastBoardingPassService.isInitialized) pastBoardingPassService.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (LocalizedStrings.needsRestart()) {
            ActivityNavigator.restart(safeActivity)
        } else {
            // Initialize the service
            pastBoardingPassService = PastBoardingPassService(WeakReference(this))
            // The method reference lets the service hand its list straight to
            // populateBoardingPass.
            pastBoardingPassService.loadPastBoardingPasses(::populateBoardingPass)
        }
    }


    fun showRecycler() {
        // The two panels are toggled as a pair, so exactly one of them is visible after either
        // call.
        binding.pastEmptyBoardingPassView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    fun showEmptyState() {
        binding.recyclerView.visibility = View.GONE
        binding.pastEmptyBoardingPassView.visibility = View.VISIBLE

        // Besides toggling visibility, each call restyles the empty panel with the "pageBg" style
        // key and resets its icon and localized texts.
        val primaryColor = "pageBg"
        ViewStyler.styleBackground(binding.pastEmptyBoardingPassView, primaryColor)
        binding.pastEmptyBoardingPassView.emptyIcon.setImageDrawable(getCompatDrawable(binding.pastEmptyBoardingPassView.context, Strings.emptyBoardingPassIcon))
        binding.pastEmptyBoardingPassView.emptyHeadingText.text = LocalizedStrings.getText("tx_merciapps_boardingpass_unavailable")
        binding.pastEmptyBoardingPassView.emptyContentText.text = LocalizedStrings.getText("tx_merciapps_past_boardingpass_unavailable")
    }
}
