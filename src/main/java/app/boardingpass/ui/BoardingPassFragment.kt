/*
 * Hosts the boarding-pass page: a header plus a pager showing either upcoming and past tabs or,
 * when a list arrives in the arguments, an upcoming-only page. A BoardingPassPresenter is paused
 * and resumed with the fragment and is asked on each resume to load the held list in the chosen
 * mode. Revealing the tabs takes two steps. setupTabs sets showTabView, then applyPendingTabs
 * posts ShowTabs and arms shouldRefreshTabView, and the next refreshTabView posts ScrollToTab.
 */
package app.boardingpass.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui.action.BoardingPassEvent
import app.events.EventBus
import app.config.AppConfigHolder.LocalizedStrings
import app.core.style.ViewStyler
import app.mobile.core.ui.dialog.LoadingDialog
import app.navigation.ActivityNavigator
import app.core.shared.model.BoardingPass
import app.shared.base.callbacks.FragmentCallbacks
import com.dalrotia.mdp.androidLibs.Strings
import com.dalrotia.mdp.androidLibs.binding.TabbedPageBinding
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import upcoming.boardingpass.presenter.BoardingPassPresenter
import java.lang.ref.WeakReference

class BoardingPassFragment : Fragment() {

    companion object Factory {
        /**
         * callbacks is set only here, so an instance created any other way keeps it null and the
         * ?. callback calls then do nothing.
         */
        fun create(fragmentCallbacks: FragmentCallbacks): BoardingPassFragment {
            val fragment = BoardingPassFragment()
            fragment.callbacks = fragmentCallbacks
            return fragment
        }
    }


    private var _binding: TabbedPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var callbacks: FragmentCallbacks? = null
    lateinit var pageHeader: PageHeader
    private var showBackButton = false

    private lateinit var safeActivity: AppCompatActivity
    /**
     * Built at field initialisation and holds the fragment only through a weak reference.
     */
    private var boardingPassPresenter: BoardingPassPresenter = BoardingPassPresenter(WeakReference(this))
    private lateinit var activityHelper: LoadingDialog
    private var boardingPassList: ArrayList<BoardingPass> = ArrayList()
    private var showOneWay: Boolean = false
    private var showTabView: Boolean = false
    private var shouldRefreshTabView: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbacks?.onFragmentCreated("BOARDING_PASS_FRAGMENT")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val bundle = this.arguments
        if (bundle != null) {
            // The presence of this key alone selects upcoming-only mode, and the stored list must
            // be non-null or the !! throws.
            if (bundle.containsKey("boardingPassIntermediateData")) {
                boardingPassList = bundle.getParcelableArrayList("boardingPassIntermediateData")!!
                showOneWay = true
                EventBus.getInstance().post(BoardingPassEvent(false))
            }
        }
        activity?.let {
            safeActivity = it as AppCompatActivity
        }

        // Missing arguments or a missing key default to no back button.
        showBackButton = arguments?.getBoolean("DISPLAY_BACK") ?: false
        _binding = TabbedPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setupHeader() {
        pageHeader = binding.boardingPassHeader
        pageHeader.pageHeaderText.text = LocalizedStrings.getText("tx_merciapps_label_boarding_passes")
        ViewStyler.styleText(pageHeader.pageHeaderText, "headerText", pageHeader.context)
        if (showBackButton)
            pageHeader.pageHeaderIcon.run {
                visibility = View.VISIBLE
                setImageDrawable(ContextCompat.getDrawable(context, Strings.backIcon))
                setOnClickListener {
                    activity?.onBackPressed()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When a restart is needed, the header, pager, loading dialog and created callback are all
        // left unset.
        if (LocalizedStrings.needsRestart()) {
            ActivityNavigator.restart(safeActivity)
        } else {
            setupHeader()
            if (showOneWay)
                setupUpcomingOnly()
            else
                setupTabs()
            activityHelper = LoadingDialog(requireActivity())
            callbacks?.onFragmentViewCreated("BOARDING_PASS_FRAGMENT")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        boardingPassPresenter.pause()
    }


    override fun onResume() {
        super.onResume()
        boardingPassPresenter.resume()
        // Loads with the current list and mode once the page shows, so the tabs can be revealed.
        boardingPassPresenter.loadBoardingPasses(boardingPassList, showOneWay)
        // The refresh runs after the load, so a reveal armed by applyPendingTabs scrolls on this
        // resume.
        refreshTabView()
    }


    private fun setupTabs() {
        val tabTitles = arrayListOf(LocalizedStrings.getText("tx_merci_upcoming_trips"), LocalizedStrings.getText("tx_merciapps_past_trips"))
        binding.tabViewPager.setup(
            childFragmentManager,
            arrayListOf(UpcomingBoardingPassFragment(), PastBoardingPassFragment()),
            tabTitles
        )
        // Only the two-tab mode arms applyPendingTabs; upcoming-only mode leaves showTabView
        // false, so ShowTabs is never posted there.
        showTabView = true
    }

    private fun setupUpcomingOnly() {
        binding.tabViewPager.setup(
            childFragmentManager,
            arrayListOf(UpcomingBoardingPassFragment()),
            arrayListOf(),
            false
        )
    }

    fun refreshTabView() {
        // Runs at most once per applyPendingTabs call because the flag is cleared after posting,
        // and binding is read only while the flag is armed.
        if (shouldRefreshTabView) {
            val tabView = binding.tabViewPager.tabView
            tabView.post(ScrollToTab(tabView))
            shouldRefreshTabView = false
        }
    }


    fun applyPendingTabs() {
        // Clearing showTabView makes repeated calls do nothing, and posting runs ShowTabs on a
        // later turn of the tab view's message queue.
        if (showTabView) {
            shouldRefreshTabView = true
            showTabView = false
            val tabView = binding.tabViewPager.tabView
            tabView.post(ShowTabs(tabView))
        }
    }


}
