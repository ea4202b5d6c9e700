/*
 * Runs the screen that pushes an image update to an EBT tag over NFC, showing live progress and
 * then a success or error result. It shares the activity-scoped BridaviaEbtViewModel. onStart
 * calls preflight, and when the status LiveData reports ViewState.Success and permissions are
 * held, the update is started; onStop calls cancel. Update stages arrive through updateEvent and
 * go to renderUpdateStatus, which switches the layout to the progress group, picks a label from
 * statusLabels and reports the stage through actionHandlers. The try-again button and a true
 * loading value both go through resetForRetry, which restores the starting layout and starts the
 * update again.
 */
package com.bridavia.ebtframework.ui.ebt.image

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
import com.bridavia.ebtframework.ScreenEventListener
import com.bridavia.ebtframework.databinding.FragmentRegisterEbtBinding as BridaviaFragmentImageEbtBinding
import com.bridavia.ebtframework.core.FrameworkAccess
import com.bridavia.ebtframework.helpers.view.ButtonStyler
import com.bridavia.ebtframework.helpers.state.LambdaObserver
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.ViewState
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent
import com.bridavia.ebtframework.model.analytics.DeregisterEventType
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaImageEbtActivity
import com.bridavia.ebtframework.ui.BaseToolbarFragment
import com.bridavia.ebtframework.ui.state.EbtFlowEvent
import com.bridavia.ebtframework.ui.state.EbtProgressState
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

class ImageFragment : BaseToolbarFragment() {

    private lateinit var binding: BridaviaFragmentImageEbtBinding
    private lateinit var viewModel: BridaviaEbtViewModel
    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary
    /**
     * Read once when the fragment is constructed. If no listener is registered it is null, and
     * every lambda in actionHandlers then does nothing.
     */
    private val eventBus: ScreenEventListener? = EbtFramework.getInstance().getListener()

    /**
     * Keeps analytics in one place: each flow event maps to exactly one listener call, and callers
     * look up and invoke the entry. A missing key gives null, which the safe call skips.
     */
    private val actionHandlers: Map<EbtFlowEvent, () -> Unit?> = mapOf(
        EbtFlowEvent.ON_APPEAR to { eventBus?.onViewAppear(DeregisterEventType.UPDATE_IMAGE_EBT) },
        EbtFlowEvent.EBT_CLOSE to { eventBus?.onAction(ActionEvent.UPDATE_IMAGE_EBT_CLOSE) },
        EbtFlowEvent.TRY_AGAIN to { eventBus?.onAction(ActionEvent.UPDATE_IMAGE_EBT_BRIDAVIA_ERROR_TRY_AGAIN) },
        EbtFlowEvent.ACTIVATE_NFC to { eventBus?.onAction(ActionEvent.UPDATE_IMAGE_EBT_ACTIVATE_NFC) },
        EbtFlowEvent.CONNECTING to { eventBus?.onStateChange(AnalyticsEvent.EBT_UPDATE_IMAGE_CONNECTING) },
        EbtFlowEvent.DEVICE_FOUND to { eventBus?.onStateChange(AnalyticsEvent.EBT_UPDATE_IMAGE_DEVICE_FOUND) },
        EbtFlowEvent.SENDING to { eventBus?.onStateChange(AnalyticsEvent.EBT_UPDATE_IMAGE_SENDING) },
        EbtFlowEvent.VERIFYING to { eventBus?.onStateChange(AnalyticsEvent.EBT_UPDATE_IMAGE_VERIFYING) },
        EbtFlowEvent.SUCCESS to { eventBus?.onStateChange(AnalyticsEvent.EBT_UPDATE_IMAGE_SUCCESS) },
        EbtFlowEvent.ERROR to { eventBus?.onStateChange(AnalyticsEvent.EBT_UPDATE_IMAGE_ERROR) }
    )

    /**
     * withDefault only affects getValue, which returns ACQUIRING_DEVICE for a state with no entry
     * instead of throwing. Every state this fragment looks up has its own entry.
     */
    private val statusLabels: Map<EbtProgressState, Int> = mapOf(
        EbtProgressState.DEVICE_FOUND to FrameworkStrings.DEVICE_FOUND,
        EbtProgressState.CONNECTING to FrameworkStrings.ACQUIRING_DEVICE,
        EbtProgressState.UPDATING to FrameworkStrings.UPDATING_TAG,
        EbtProgressState.VERIFYING to FrameworkStrings.VERIFYING_TAG,
        EbtProgressState.SUCCESS to FrameworkStrings.SUCCEEDING,
        EbtProgressState.ERROR to FrameworkStrings.ERROR
    ).withDefault { FrameworkStrings.ACQUIRING_DEVICE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = FrameworkAccess.framework.viewModelFactory
        // Scoped to the activity's ViewModelStore, so the fragment shares one instance with its
        // host activity, and that instance outlives recreation of this fragment's view.
        viewModel = ViewModelProvider(requireActivity().viewModelStore, factory)[BridaviaEbtViewModel::class.java]

        bridaviaEbtLibrary = FrameworkAccess.framework.library

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentImageEbtBinding.inflate(inflater, container, false)
        // Ties data-bound LiveData in the layout to the view lifecycle, so it stops updating once
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        bindClickListeners()
        setupToolbar(binding.toolbar, true, false, false, null)

        // Track screen appearance
        actionHandlers[EbtFlowEvent.ON_APPEAR]?.invoke()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen checks again. A ViewState.Success result
        // then starts the update through the status observer.
        viewModel.preflight()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with preflight in onStart, so each visible period of the fragment ends with
        // cancel.
        viewModel.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and a
        // recreated view gets no duplicate callbacks.
        observeViewModel()
    }

    private fun bindClickListeners() {
        binding.btnCloseFramework.setOnClickListener {
            actionHandlers[EbtFlowEvent.EBT_CLOSE]?.invoke()
            (activity as? BridaviaImageEbtActivity)?.closeFramework()
        }

        binding.btnTryAgain.setOnClickListener {
            resetForRetry()
        }
        binding.layoutRegisterEbtInfo.activateNfcButton.setOnClickListener {
            // With NFC available, the event is reported and the instructions are revealed.
            // Otherwise only showWirelessSettingsDialog runs.
            if(bridaviaEbtLibrary.isNfcAvailable()) {
                actionHandlers[EbtFlowEvent.ACTIVATE_NFC]?.invoke()
                binding.layoutEbtInstructions.visibility = View.VISIBLE
            } else {
                showWirelessSettingsDialog()
            }
        }
    }

    private fun observeViewModel() {

        viewModel.status.observe(viewLifecycleOwner, LambdaObserver<ViewState> {
            // Only ViewState.Success starts the update, and only when hasRequiredPermissions
            // returns true. Every other state is ignored here.
            if (it == ViewState.Success) {
                if (hasRequiredPermissions()) {
                    viewModel.startUpdateWithBase64(requireActivity() as AppCompatActivity)
                }
            }
        })

        viewModel.iconRes.observe(viewLifecycleOwner) { iconRes ->
            binding.ivRegisterIcon.setImageResource(iconRes)
        }
        // Each UpdateStatus emission redraws the layout for that stage.
        viewModel.updateEvent.observe(viewLifecycleOwner, LambdaObserver<UpdateStatus>(::renderUpdateStatus))

        viewModel.progress.observe(viewLifecycleOwner) {
            setProgressValue(it.toInt())
        }

        viewModel.nfcEnabled.observe(viewLifecycleOwner) { isEnabled ->
            binding.layoutRegisterEbtInfo.setNfcEnabled(isEnabled)
        }

        // A true value counts as a retry: a toast is shown and resetForRetry starts over. False is
        // ignored.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                Toast.makeText(requireContext(), getString(FrameworkStrings.RETRY_TOAST), Toast.LENGTH_SHORT).show()
                resetForRetry()
            }
        }
    }

    private fun setProgressValue(value: Int) {
        // ProgressBar.setProgress with an animate flag exists only from API 24 (N). Older devices
        // get the value without animation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            binding.pbUpdatingTag.setProgress(value, /* animate = */ true)
        } else {
            binding.pbUpdatingTag.progress = value
        }
    }

    private fun renderUpdateStatus(stage: UpdateStatus) {
        // Each stage first hides the info, instruction, result and retry views and both toolbar
        // buttons, so each branch below only turns on what it needs. The progress group is always
        // shown.
        binding.layoutEbtInstructions.visibility = View.GONE
        binding.ivRegisterResult.visibility = View.GONE
        binding.layoutRegisterEbtInfo.root.visibility = View.GONE
        binding.layoutEbtText.root.visibility = View.GONE
        binding.btnTryAgain.visibility = View.GONE
        binding.toolbar.navigationButton.visibility = View.GONE
        binding.toolbar.actionButton.visibility = View.GONE
        binding.updateProgressGroup.visibility = View.VISIBLE

        when (stage) {
            // The four in-progress stages each report an event and animate a label. For example,
            // UPDATING reports SENDING and shows UPDATING_TAG. SUCCESS and ERROR end in showResult
            // instead.
            UpdateStatus.NFC_DETECTED -> {
                actionHandlers[EbtFlowEvent.DEVICE_FOUND]?.invoke()
                startLoadingAnimation(binding.tvRegisterProgress, getString(statusLabels.getValue(EbtProgressState.DEVICE_FOUND)))
            }
            UpdateStatus.CONNECTING -> {
                actionHandlers[EbtFlowEvent.CONNECTING]?.invoke()
                startLoadingAnimation(binding.tvRegisterProgress, getString(statusLabels.getValue(EbtProgressState.CONNECTING)))
            }
            UpdateStatus.UPDATING -> {
                actionHandlers[EbtFlowEvent.SENDING]?.invoke()
                startLoadingAnimation(binding.tvRegisterProgress, getString(statusLabels.getValue(EbtProgressState.UPDATING)))
            }
            UpdateStatus.VERIFYING -> {
                actionHandlers[EbtFlowEvent.VERIFYING]?.invoke()
                startLoadingAnimation(binding.tvRegisterProgress, getString(statusLabels.getValue(EbtProgressState.VERIFYING)))
            }
            UpdateStatus.SUCCESS -> {
                actionHandlers[EbtFlowEvent.SUCCESS]?.invoke()
                showResult(true)
            }
            UpdateStatus.ERROR -> {
                actionHandlers[EbtFlowEvent.ERROR]?.invoke()
                showResult(false)
            }
        }
    }

    /**
     * Used only for the two final stages. It stops the label animation before writing the fixed
     * result text, and fills the bar to 100 whether or not the update succeeded.
     */
    private fun showResult(isSuccess: Boolean) {
        binding.ivRegisterResult.visibility = View.VISIBLE
        stopLoadingAnimation()
        setProgressValue(100)
        // Success shows and styles the close button and hides try again. Failure shows and styles
        // try again, which leads to resetForRetry.
        if (isSuccess) {
            binding.btnCloseFramework.visibility = View.VISIBLE
            ButtonStyler.style(binding.btnCloseFramework)
            binding.btnTryAgain.visibility = View.GONE
            
            binding.ivRegisterResult.setImageResource(DrawableRes.SUCCESS_ICON)
            binding.tvRegisterProgress.text = getString(statusLabels.getValue(EbtProgressState.SUCCESS))
        } else {
            binding.btnTryAgain.visibility = View.VISIBLE
            ButtonStyler.style(binding.btnTryAgain)

            binding.ivRegisterResult.setImageResource(DrawableRes.ERROR_ICON)
            binding.tvRegisterProgress.text = getString(statusLabels.getValue(EbtProgressState.ERROR))
        }
    }

    /**
     * Reached from the try-again button and from a true loading value. It starts the update
     * directly, without calling hasRequiredPermissions the way the status observer does.
     */
    private fun resetForRetry() {
        // Restore the layout shown before the update started
        binding.ivRegisterResult.visibility = View.GONE
        binding.layoutEbtText.root.visibility = View.VISIBLE
        binding.layoutRegisterEbtInfo.root.visibility = View.VISIBLE
        binding.updateProgressGroup.visibility = View.GONE
        binding.toolbar.navigationButton.visibility = View.GONE
        // Brings back the toolbar action button that renderUpdateStatus hid.
        binding.toolbar.actionButton.visibility = View.VISIBLE

        viewModel.startUpdateWithBase64(requireActivity() as AppCompatActivity)
        
        // Track retry action
        actionHandlers[EbtFlowEvent.TRY_AGAIN]?.invoke()
        // Reset progress bar to 0
        setProgressValue(0)
    }
}
