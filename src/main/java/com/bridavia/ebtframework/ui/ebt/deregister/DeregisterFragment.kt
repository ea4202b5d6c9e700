/*
 * Drives a deregistration screen by observing an activity-scoped view model and turning its update
 * stages into progress text, a progress bar, result icons and buttons. onStart asks the view model
 * to preflight, and a Success status then starts the update if permissions are held. Each stage
 * from updateEvent passes through renderUpdateStatus, which reports an analytics event and redraws
 * the screen. onStop cancels the work. The actionHandlers map sends flow events to the optional
 * framework listener, and statusMessageIds picks the string shown for each progress state.
 */
package com.bridavia.ebtframework.ui.ebt.deregister

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.DrawableRes
import com.bridavia.ebtframework.EbtFramework
import com.bridavia.ebtframework.FrameworkStrings
import com.bridavia.ebtframework.ScreenEventListener
import com.bridavia.ebtframework.core.FrameworkAccess
import com.bridavia.ebtframework.databinding.FragmentRegisterEbtBinding as BridaviaFragmentDeregisterBinding
import com.bridavia.ebtframework.helpers.state.LambdaObserver as EventObserver
import com.bridavia.ebtframework.helpers.view.ButtonStyler
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.ViewState
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent
import com.bridavia.ebtframework.model.analytics.DeregisterEventType
import com.bridavia.ebtframework.ui.BridaviaDeregisterEbtActivity
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BaseToolbarFragment
import com.bridavia.ebtframework.ui.state.EbtFlowEvent
import com.bridavia.ebtframework.ui.state.EbtProgressState
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

class DeregisterFragment : BaseToolbarFragment() {

    private lateinit var binding: BridaviaFragmentDeregisterBinding
    private lateinit var viewModel: BridaviaEbtViewModel
    /**
     * Read once when the fragment is constructed and may be null, so every handler calls it with
     * ?. and does nothing when no listener is registered.
     */
    private val framework : ScreenEventListener? = EbtFramework.getInstance().listener
    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary

    /**
     * Each flow event forwards to onViewAppear, onAction or onStateChange on the listener; lookups
     * use ?.invoke, so a key missing from this map is silently a no-op.
     */
    private val actionHandlers = mapOf(
        EbtFlowEvent.ON_APPEAR to { framework?.onViewAppear(DeregisterEventType.DEREGISTER_EBT) },
        EbtFlowEvent.EBT_CLOSE to { framework?.onAction(ActionEvent.DEREGISTER_EBT_CLOSE) },
        EbtFlowEvent.TRY_AGAIN to { framework?.onAction(ActionEvent.DEREGISTER_EBT_BRIDAVIA_ERROR_TRY_AGAIN) },
        EbtFlowEvent.ACTIVATE_NFC to { framework?.onAction(ActionEvent.DEREGISTER_EBT_ACTIVATE_NFC) },
        EbtFlowEvent.CONNECTING to { framework?.onStateChange(AnalyticsEvent.EBT_DEREGISTER_CONNECTING) },
        EbtFlowEvent.DEVICE_FOUND to { framework?.onStateChange(AnalyticsEvent.EBT_DEREGISTER_DEVICE_FOUND) },
        EbtFlowEvent.SENDING to { framework?.onStateChange(AnalyticsEvent.EBT_DEREGISTER_SENDING) },
        EbtFlowEvent.VERIFYING to { framework?.onStateChange(AnalyticsEvent.EBT_DEREGISTER_VERIFYING) },
        EbtFlowEvent.SUCCESS to { framework?.onStateChange(AnalyticsEvent.EBT_DEREGISTER_SUCCESS) },
        EbtFlowEvent.ERROR to { framework?.onStateChange(AnalyticsEvent.EBT_DEREGISTER_ERROR) }
    )

    // Any state without its own message falls back to the connecting message
    private val statusMessageIds = mapOf(
        EbtProgressState.DEVICE_FOUND to FrameworkStrings.DEVICE_FOUND,
        EbtProgressState.CONNECTING   to FrameworkStrings.ACQUIRING_DEVICE,
        EbtProgressState.UPDATING     to FrameworkStrings.UPDATING_TAG,
        EbtProgressState.VERIFYING    to FrameworkStrings.VERIFYING_TAG,
        EbtProgressState.SUCCESS      to FrameworkStrings.SUCCEEDING,
        EbtProgressState.ERROR        to FrameworkStrings.ERROR
    ).withDefault { FrameworkStrings.ACQUIRING_DEVICE }

    /**
     * Stops the loading animation and fills the bar to 100 on both outcomes; success reveals and
     * styles the close button and hides try-again, while failure reveals and styles try-again.
     */
    private fun showResult(success: Boolean) {
        binding.ivRegisterResult.visibility = View.VISIBLE
        stopLoadingAnimation()
        setUpdateProgress(100)

        if (success) {
            binding.btnCloseFramework.visibility = View.VISIBLE
            ButtonStyler.style(binding.btnCloseFramework)
            binding.btnTryAgain.visibility = View.GONE
            binding.ivRegisterResult.setImageResource(DrawableRes.SUCCESS_ICON)
            // getValue with SUCCESS or ERROR always finds an explicit entry here; for absent keys
            // only getValue applies the withDefault fallback, whereas get or [] would return null.
            binding.tvRegisterProgress.text = getString(statusMessageIds.getValue(EbtProgressState.SUCCESS))
        } else {
            binding.btnTryAgain.visibility = View.VISIBLE
            ButtonStyler.style(binding.btnTryAgain)
            binding.ivRegisterResult.setImageResource(DrawableRes.ERROR_ICON)
            binding.tvRegisterProgress.text = getString(statusMessageIds.getValue(EbtProgressState.ERROR))
        }
    }

    /**
     * Hides the instructions, info and text layouts, the result icon, try-again and both toolbar
     * buttons before showing the progress group, so the user cannot navigate away mid-update;
     * every stage fires its analytics handler before changing the text.
     */
    private fun renderUpdateStatus( stage: UpdateStatus) {
        binding.layoutEbtInstructions.visibility = View.GONE
        binding.ivRegisterResult.visibility = View.GONE
        binding.layoutRegisterEbtInfo.root.visibility = View.GONE
        binding.layoutEbtText.root.visibility = View.GONE
        binding.btnTryAgain.visibility = View.GONE
        binding.toolbar.navigationButton.visibility = View.GONE
        binding.toolbar.actionButton.visibility = View.GONE
        binding.updateProgressGroup.visibility = View.VISIBLE

        when (stage) {
            UpdateStatus.NFC_DETECTED -> {
                actionHandlers[EbtFlowEvent.DEVICE_FOUND]?.invoke()
                startLoadingAnimation(binding.tvRegisterProgress, getString(statusMessageIds.getValue(EbtProgressState.DEVICE_FOUND)))
            }

            UpdateStatus.CONNECTING -> {
                actionHandlers[EbtFlowEvent.CONNECTING]?.invoke()
                startLoadingAnimation(binding.tvRegisterProgress, getString(statusMessageIds.getValue(EbtProgressState.CONNECTING)))
            }

            // The UPDATING stage is reported to analytics as SENDING, and its text comes from the
            // UPDATING progress state.
            UpdateStatus.UPDATING -> {
                actionHandlers[EbtFlowEvent.SENDING]?.invoke()
                startLoadingAnimation(binding.tvRegisterProgress, getString(statusMessageIds.getValue(EbtProgressState.UPDATING)))
            }

            UpdateStatus.VERIFYING -> {
                actionHandlers[EbtFlowEvent.VERIFYING]?.invoke()
                startLoadingAnimation(binding.tvRegisterProgress, getString(statusMessageIds.getValue(EbtProgressState.VERIFYING)))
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
     * The view model comes from the activity's ViewModelStore, so this fragment shares one
     * instance with its host activity and keeps it across fragment recreation.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val factory = FrameworkAccess.framework.viewModelFactory
        val activity: ComponentActivity = requireActivity()
        viewModel = ViewModelProvider(activity.viewModelStore, factory).get(BridaviaEbtViewModel::class.java)
        bridaviaEbtLibrary = FrameworkAccess.framework.library
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = BridaviaFragmentDeregisterBinding.inflate(inflater, container, false)
        // Lets binding expressions in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        bindClickListeners()
        setupToolbar(binding.toolbar, true, false, false, null)
        // Fires each time the view is created, so returning from the back stack reports the
        // appearance again.
        actionHandlers[EbtFlowEvent.ON_APPEAR]?.invoke()
        return binding.root
    }


    /**
     * Paired with cancel in onStop, so the flow restarts its preflight every time the screen
     * becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        viewModel.preflight()
    }


    override fun onStop() {
        super.onStop()
        viewModel.cancel()
    }

    /**
     * Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
     * re-registered with the next view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun bindClickListeners() {

        // Finishes the flow only when the host is BridaviaDeregisterEbtActivity; under any other
        // host the click only reports analytics.
        binding.btnCloseFramework.setOnClickListener {
            actionHandlers[EbtFlowEvent.EBT_CLOSE]?.invoke()
            (activity as? BridaviaDeregisterEbtActivity)?.finishFlow()
        }

        binding.btnTryAgain.setOnClickListener {
            showInitialState()
        }

        // When NFC is available, the click reveals the tap instructions; otherwise it opens the
        // wireless settings dialog.
        binding.layoutRegisterEbtInfo.activateNfcButton.setOnClickListener {
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                actionHandlers[EbtFlowEvent.ACTIVATE_NFC]?.invoke()
                binding.layoutEbtInstructions.visibility = View.VISIBLE
            } else {
                showWirelessSettingsDialog()
            }
        }
    }

    private fun observeViewModel() {

        // Only ViewState.Success acts; the update starts only when hasRequiredPermissions passes,
        // and the cast throws if the host is not an AppCompatActivity.
        viewModel.status.observe(viewLifecycleOwner, EventObserver { state ->
            when (state) {
                ViewState.Success -> {
                    if (hasRequiredPermissions()) {
                        viewModel.startUpdate(requireActivity() as AppCompatActivity)
                    }
                }
                else -> Unit
            }
        })

        viewModel.iconRes.observe(viewLifecycleOwner) { iconRes ->
            binding.ivRegisterIcon.setImageResource(iconRes)
        }

        // The progress value is converted with toInt before it reaches the bar.
        viewModel.progress.observe(viewLifecycleOwner) { progress ->
            setUpdateProgress(progress.toInt())
        }

        viewModel.updateEvent.observe(viewLifecycleOwner, EventObserver(::renderUpdateStatus))

        viewModel.nfcEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.layoutRegisterEbtInfo.setDisplayed(enabled)
        }

        // A true loading value is treated as a retry: a short toast appears and showInitialState
        // resets the screen and calls startUpdate again.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                Toast.makeText(requireContext(), getString(FrameworkStrings.RETRY_TOAST), Toast.LENGTH_SHORT).show()

                showInitialState()
            }
        }
    }

    /**
     * setProgress with animate=true exists only from API 24 (N); older devices jump straight to
     * the value.
     */
    private fun setUpdateProgress(progress: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.pbUpdatingTag.setProgress(progress, true)
        } else {
            binding.pbUpdatingTag.progress = progress
        }
    }

    /**
     * Restores the info and text layouts, hides the result icon and progress group, shows the
     * toolbar action button, restarts the update and reports TRY_AGAIN, including when it is
     * reached from the loading observer rather than the button.
     */
    private fun showInitialState() {
        binding.ivRegisterResult.visibility = View.GONE
        binding.layoutEbtText.root.visibility = View.VISIBLE
        binding.layoutRegisterEbtInfo.root.visibility = View.VISIBLE
        binding.updateProgressGroup.visibility = View.GONE
        binding.toolbar.navigationButton.visibility = View.GONE
        binding.toolbar.actionButton.visibility = View.VISIBLE
        viewModel.startUpdate(requireActivity() as AppCompatActivity)
        actionHandlers[EbtFlowEvent.TRY_AGAIN]?.invoke()
    }
}
