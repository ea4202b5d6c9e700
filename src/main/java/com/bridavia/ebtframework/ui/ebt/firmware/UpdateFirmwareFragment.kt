/*
 * Runs the screen that guides an EBT firmware update over NFC, turning view-model state into panel
 * visibility, step labels and a progress bar. onCreate fetches an Activity-scoped
 * BridaviaEbtViewModel and the library, onCreateView wires clicks and reports the appear event,
 * and onViewCreated registers the observers. Each onStart runs the view model's preflight and each
 * onStop cancels it. A Success status with permissions granted starts the update, and each
 * UpdateStatus then swaps the setup panels for the progress group and shows either an animated
 * step label or the final result. Analytics go through actionsByAction to the framework listener
 * and are skipped when that listener is null.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.DrawableRes
import com.bridavia.ebtframework.EbtFramework
import com.bridavia.ebtframework.FrameworkStrings
import com.bridavia.ebtframework.core.FrameworkAccess
import com.bridavia.ebtframework.databinding.FragmentRegisterEbtBinding as FragmentEbtUpdateBinding
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.ViewState
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.DeregisterEventType
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent
import com.bridavia.ebtframework.helpers.view.ButtonStyler
import com.bridavia.ebtframework.helpers.state.LambdaObserver
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaFirmwareEbtActivity
import com.bridavia.ebtframework.ui.BaseToolbarFragment
import com.bridavia.ebtframework.ui.state.EbtFlowEvent
import com.bridavia.ebtframework.ui.state.EbtProgressState
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

/**
 * UI for updating EBT firmware via NFC.
 *
 * Flow:
 *  1) [BridaviaEbtViewModel.status] starts the update on [ViewState.Success] once the
 *     required permissions are granted.
 *  2) [BridaviaEbtViewModel.updateEvent] drives the progress UI:
 *     NFC_DETECTED → CONNECTING → UPDATING → VERIFYING → SUCCESS/ERROR.
 *  3) The activate-NFC button shows the instructions when NFC is available.
 */
class UpdateFirmwareFragment : BaseToolbarFragment() {
    
    /**
     * Assigned in onCreateView, so every method that touches a view must run only after that
     * point.
     */
    private lateinit var binding: FragmentEbtUpdateBinding
    /**
     * Read once when the fragment is constructed; if the framework has no listener at that moment,
     * every analytics lambda does nothing through the safe call.
     */
    private val ebtSession = EbtFramework.getInstance().listener
    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary
    
    /**
     * Ends a run: stops the label animation, fills the bar to 100, then shows the close button
     * with the success icon and label, or the try-again button with the error icon and label;
     * reached only from the SUCCESS and ERROR stages of renderUpdateStatus.
     */
    private fun showResult(success: Boolean) {
        binding.ivRegisterResult.visibility = View.VISIBLE
        stopLoadingAnimation()
        setProgressValue(100)
        if (success) {
            binding.btnCloseFramework.visibility = View.VISIBLE
            ButtonStyler.style(binding.btnCloseFramework)
            binding.btnTryAgain.visibility = View.GONE
            binding.ivRegisterResult.setImageResource(DrawableRes.SUCCESS_ICON)
            // Both SUCCESS and ERROR have entries, so getValue returns their own labels rather
            // than the map's default.
            binding.tvRegisterProgress.text = getString(stepLabelIds.getValue(EbtProgressState.SUCCESS))
        } else {
            binding.btnTryAgain.visibility = View.VISIBLE
            ButtonStyler.style(binding.btnTryAgain)
            binding.ivRegisterResult.setImageResource(DrawableRes.ERROR_ICON)
            binding.tvRegisterProgress.text = getString(stepLabelIds.getValue(EbtProgressState.ERROR))
        }
    }
    
    private lateinit var viewModel: BridaviaEbtViewModel
    /**
     * Each lambda returns the listener call's result, or null when ebtSession is null. Callers
     * look events up with ?.invoke(), so an event with no entry is skipped silently.
     */
    private val actionsByAction: Map<EbtFlowEvent, () -> Unit?> = mapOf(
        EbtFlowEvent.ON_APPEAR  to { ebtSession?.onViewAppear(DeregisterEventType.UPDATE_FIRMWARE_EBT) },
        EbtFlowEvent.EBT_CLOSE  to { ebtSession?.onAction(ActionEvent.UPDATE_FIRMWARE_EBT_CLOSE) },
        EbtFlowEvent.TRY_AGAIN  to { ebtSession?.onAction(ActionEvent.UPDATE_FIRMWARE_EBT_BRIDAVIA_ERROR_TRY_AGAIN) },
        EbtFlowEvent.ACTIVATE_NFC to { ebtSession?.onAction(ActionEvent.UPDATE_FIRMWARE_EBT_ACTIVATE_NFC) },
        EbtFlowEvent.CONNECTING to { ebtSession?.onStateChange(AnalyticsEvent.EBT_UPDATE_FIRMWARE_CONNECTING) },
        EbtFlowEvent.DEVICE_FOUND to { ebtSession?.onStateChange(AnalyticsEvent.EBT_UPDATE_FIRMWARE_DEVICE_FOUND) },
        EbtFlowEvent.SENDING to { ebtSession?.onStateChange(AnalyticsEvent.EBT_UPDATE_FIRMWARE_SENDING) },
        EbtFlowEvent.VERIFYING to { ebtSession?.onStateChange(AnalyticsEvent.EBT_UPDATE_FIRMWARE_VERIFYING) },
        EbtFlowEvent.SUCCESS to { ebtSession?.onStateChange(AnalyticsEvent.EBT_UPDATE_FIRMWARE_SUCCESS) },
        EbtFlowEvent.ERROR to { ebtSession?.onStateChange(AnalyticsEvent.EBT_UPDATE_FIRMWARE_ERROR) }
    )
    
    /**
     * Because of withDefault, getValue returns ACQUIRING_DEVICE for any state not listed instead
     * of throwing NoSuchElementException.
     */
    private val stepLabelIds: Map<EbtProgressState, Int> = mapOf(
        EbtProgressState.DEVICE_FOUND to FrameworkStrings.DEVICE_FOUND,
        EbtProgressState.CONNECTING   to FrameworkStrings.ACQUIRING_DEVICE,
        EbtProgressState.UPDATING     to FrameworkStrings.UPDATING_TAG,
        EbtProgressState.VERIFYING    to FrameworkStrings.VERIFYING_TAG,
        EbtProgressState.SUCCESS      to FrameworkStrings.SUCCEEDING,
        EbtProgressState.ERROR        to FrameworkStrings.ERROR
    ).withDefault { FrameworkStrings.ACQUIRING_DEVICE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the Activity's ViewModelStore
        viewModel = ViewModelProvider(requireActivity().viewModelStore, FrameworkAccess.framework.viewModelFactory)
            .get(BridaviaEbtViewModel::class.java)
        // Used only to check whether NFC is available when the activate-NFC button is tapped.
        bridaviaEbtLibrary = FrameworkAccess.framework.library
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the lifecycle owner is the view's, so bound
        // expressions stop updating once the view is destroyed.
        binding = FragmentEbtUpdateBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        bindClickListeners()
        setupToolbar(binding.toolbar, true, false, false, null)
        // Analytics: update screen appeared
        actionsByAction[EbtFlowEvent.ON_APPEAR]?.invoke()
        return binding.root
    }
    
    override fun onStart() {
        super.onStart()
        // The preflight result comes back through status, whose Success starts the update, so
        // leaving the screen and returning repeats the whole cycle.
        viewModel.preflight()
    }
    
    override fun onStop() {
        super.onStop()
        // Pairs with preflight in onStart, so the view model's update work is tied to the fragment
        // being started.
        viewModel.cancel()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they are removed with the view and registered again
        // when a new view is created.
        observeViewModel()
    }
    
    /* ---------------------------------------------------------------------
     * UI wiring
     * --------------------------------------------------------------------- */

    private fun bindClickListeners() {
        // Analytics are sent before closing; the safe cast means that under any other host
        // activity the button only reports the event.
        binding.btnCloseFramework.setOnClickListener {
            // Analytics
            actionsByAction[EbtFlowEvent.EBT_CLOSE]?.invoke()
            (activity as? BridaviaFirmwareEbtActivity)?.close()
        }
 
        binding.btnTryAgain.setOnClickListener {
            showTryAgainState()
        }
 
        // When isNfcAvailable returns false, the wireless settings dialog opens instead and no
        // ACTIVATE_NFC event is reported.
        binding.layoutRegisterEbtInfo.activateNfcButton.setOnClickListener {
            // Show the instructions only when NFC is available; otherwise prompt the user.
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                actionsByAction[EbtFlowEvent.ACTIVATE_NFC]?.invoke()
                binding.layoutEbtInstructions.visibility = View.VISIBLE
            } else {
                showWirelessSettingsDialog()
            }
        }
    }
 
    private fun observeViewModel() {
        /** Starts the update on Success once the required permissions are granted. */
        viewModel.status.observe(viewLifecycleOwner, LambdaObserver { state ->

            when (state) {
                // Any other state is ignored, and when permissions are missing nothing starts
                // until status emits Success again. The cast throws ClassCastException if the host
                // is not an AppCompatActivity.
                ViewState.Success -> if (hasRequiredPermissions()) {
                    viewModel.startUpdateWithHandler(requireActivity() as AppCompatActivity)
                }
                else -> Unit
            }
        })
 
        /** Update status drives the progress UI. */
        viewModel.updateEvent.observe(viewLifecycleOwner, LambdaObserver(::renderUpdateStatus))
 
        /** Icon and update progress. */
        viewModel.iconRes.observe(viewLifecycleOwner) { binding.ivRegisterIcon.setImageResource(it) }
        // When the value is a Float or Double, toInt truncates toward zero, so 99.7 shows as 99.
        viewModel.progress.observe(viewLifecycleOwner) { progress ->
                setProgressValue(progress.toInt())
        }
 
        viewModel.nfcEnabled.observe(viewLifecycleOwner) {
            // Shows or hides the NFC info panel according to whether the view model reports NFC as
            // enabled.
            binding.layoutRegisterEbtInfo.setShowInfo(it)
        }
        // Loading == true shows a retry message and returns to the retry state
        viewModel.loading.observe(viewLifecycleOwner) {
            // Only true reacts: it shows the retry toast and calls showTryAgainState, which also
            // starts the update again.
            if (it) {
                Toast.makeText(requireContext(), getString(FrameworkStrings.RETRY_TOAST), Toast.LENGTH_SHORT).show()
                showTryAgainState()
            }
        }
    }
 
    /** Sets the update progress bar, animated where supported. */
    private fun setProgressValue(progress: Int){
        // The animated setProgress(int, boolean) overload exists from API 24 (N), so older devices
        // set the value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Call API Level 24 or newer
            binding.pbUpdatingTag.setProgress(progress, true)
        } else {
            // Call older version
            binding.pbUpdatingTag.setProgress(progress)
        }
    }
 
    /** Enter the retry state (hide result and progress, show info) and restart the update. */
    private fun showTryAgainState() {
        // Returns to the pre-update layout (result and progress hidden, info and text shown,
        // toolbar action in place of navigation), restarts the update, reports TRY_AGAIN and
        // resets the bar. Both the try-again button and the loading observer call it.
        binding.ivRegisterResult.visibility = View.GONE
        binding.layoutEbtText.root.visibility = View.VISIBLE
        binding.layoutRegisterEbtInfo.root.visibility = View.VISIBLE
        binding.updateProgressGroup.visibility = View.GONE
        binding.toolbar.navigationButton.visibility = View.GONE
        binding.toolbar.actionButton.visibility = View.VISIBLE
        viewModel.startUpdateWithHandler(requireActivity() as AppCompatActivity)
        // Analytics: tapped try again
        actionsByAction[EbtFlowEvent.TRY_AGAIN]?.invoke()

        // Set to 0 after the restart call, so the bar starts empty until the progress observer
        // delivers a new value.
        setProgressValue(0)
    }


/**
 * Every stage first hides the setup panels, the try-again button and both toolbar buttons, then
 * shows the progress group. A status arriving after showTryAgainState therefore hides the retry
 * layout again.
 */
private fun renderUpdateStatus(stage: UpdateStatus) {
    // Hide preflight UI
    binding.layoutEbtInstructions.visibility = View.GONE
    binding.ivRegisterResult.visibility = View.GONE
    binding.layoutRegisterEbtInfo.root.visibility = View.GONE
    binding.layoutEbtText.root.visibility = View.GONE
    binding.btnTryAgain.visibility = View.GONE

    // Hide toolbar actions while updating
    binding.toolbar.navigationButton.visibility = View.GONE
    binding.toolbar.actionButton.visibility = View.GONE

    binding.updateProgressGroup.visibility = View.VISIBLE
    when (stage) {
        UpdateStatus.NFC_DETECTED -> {
            actionsByAction[EbtFlowEvent.DEVICE_FOUND]?.invoke()
            startLoadingAnimation(binding.tvRegisterProgress, getString(stepLabelIds.getValue(EbtProgressState.DEVICE_FOUND)))
        }
        UpdateStatus.CONNECTING -> {
            actionsByAction[EbtFlowEvent.CONNECTING]?.invoke()
            startLoadingAnimation(binding.tvRegisterProgress, getString(stepLabelIds.getValue(EbtProgressState.CONNECTING)))
        }
        UpdateStatus.UPDATING -> {
            // The UPDATING stage is reported as the SENDING flow event, but its label comes from
            // EbtProgressState.UPDATING.
            actionsByAction[EbtFlowEvent.SENDING]?.invoke()
            startLoadingAnimation(binding.tvRegisterProgress, getString(stepLabelIds.getValue(EbtProgressState.UPDATING)))
        }
        UpdateStatus.VERIFYING -> {
            actionsByAction[EbtFlowEvent.VERIFYING]?.invoke()
            startLoadingAnimation(binding.tvRegisterProgress, getString(stepLabelIds.getValue(EbtProgressState.VERIFYING)))
        }
        UpdateStatus.SUCCESS -> {
            actionsByAction[EbtFlowEvent.SUCCESS]?.invoke()
            // Reports success before showResult swaps the progress label for the result icon and
            // close button.
            showResult(true)
        }
        UpdateStatus.ERROR -> {
            actionsByAction[EbtFlowEvent.ERROR]?.invoke()
            // showResult(false) leaves btnCloseFramework at whatever visibility it already had and
            // shows only the try-again button.
            showResult(false)
        }
    }
}
}
