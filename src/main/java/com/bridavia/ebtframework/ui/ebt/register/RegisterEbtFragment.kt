/*
 * Runs the screen for an EBT update. It asks a view model shared with the host activity to
 * preflight on each start and to cancel on each stop, and it observes that view model's LiveData.
 * When the status turns Success and permissions are granted, it starts the update. Each update
 * stage goes through renderUpdateStatus, which resets the layout, sends an analytics event through
 * the actions map, and then either animates the progress text or shows a final result. The retry
 * path, triggered by the button or by loading becoming true, restores the instruction layout,
 * restarts the update and resets the bar to 0.
 */
package com.bridavia.ebtframework.ui.ebt.register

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
import com.bridavia.ebtframework.databinding.FragmentRegisterEbtBinding
import com.bridavia.ebtframework.helpers.state.LambdaObserver
import com.bridavia.ebtframework.helpers.view.ButtonStyler
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.ViewState
import com.bridavia.ebtframework.model.analytics.ActionEvent as Action
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent
import com.bridavia.ebtframework.model.analytics.DeregisterEventType
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaRegisterEbtActivity
import com.bridavia.ebtframework.ui.BaseToolbarFragment
import com.bridavia.ebtframework.ui.state.EbtFlowEvent
import com.bridavia.ebtframework.ui.state.EbtProgressState
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

/**
 * Fragment for the Bridavia "RegisterEbt" flow, hosted by [BridaviaRegisterEbtActivity].
 *
 * The EBT update is started once the view model reports success
 * and the required permissions are granted.
 */
class RegisterEbtFragment : BaseToolbarFragment() {

    /**
     * Read once when the fragment is constructed and may be null. Every analytics lambda uses a
     * null-safe call, so events are dropped when no listener exists. A listener registered after
     * construction is not seen.
     */
    private val eventBus = EbtFramework.getInstance().getListener()
    /**
     * Assigned in onCreateView. The viewModel and bridaviaEbtLibrary fields are assigned in
     * onCreate. Touching any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRegisterEbtBinding
    private lateinit var viewModel: BridaviaEbtViewModel
    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary

    /**
     * Callers invoke these with actions[key]?.invoke(), so a missing key does nothing.
     * UpdateStatus.UPDATING is reported as the SENDING event, and NFC_DETECTED as DEVICE_FOUND.
     */
    private val actions = mapOf(
        EbtFlowEvent.ON_APPEAR to {
            eventBus?.onViewAppear(DeregisterEventType.REGISTER_EBT)
        },
        EbtFlowEvent.EBT_CLOSE to {
            eventBus?.onAction(Action.REGISTER_EBT_CLOSE)
        },
        EbtFlowEvent.TRY_AGAIN to {
            eventBus?.onAction(Action.REGISTER_EBT_BRIDAVIA_ERROR_TRY_AGAIN)
        },
        EbtFlowEvent.ACTIVATE_NFC to {
            eventBus?.onAction(Action.REGISTER_EBT_ACTIVATE_NFC)
        },
        EbtFlowEvent.CONNECTING to {
            eventBus?.onStateChange(AnalyticsEvent.EBT_REGISTER_CONNECTING)
        },
        EbtFlowEvent.DEVICE_FOUND to {
            eventBus?.onStateChange(AnalyticsEvent.EBT_REGISTER_DEVICE_FOUND)
        },
        EbtFlowEvent.SENDING to {
            eventBus?.onStateChange(AnalyticsEvent.EBT_REGISTER_SENDING)
        },
        EbtFlowEvent.VERIFYING to {
            eventBus?.onStateChange(AnalyticsEvent.EBT_REGISTER_VERIFYING)
        },
        EbtFlowEvent.SUCCESS to {
            eventBus?.onStateChange(AnalyticsEvent.EBT_REGISTER_SUCCESS)
        },
        EbtFlowEvent.ERROR to {
            eventBus?.onStateChange(AnalyticsEvent.EBT_REGISTER_ERROR)
        }
    )

    // Unmapped states fall back to the "acquiring device" text
    private val textValues = mapOf(
        EbtProgressState.DEVICE_FOUND to FrameworkStrings.DEVICE_FOUND,
        EbtProgressState.CONNECTING to FrameworkStrings.ACQUIRING_DEVICE,
        EbtProgressState.UPDATING to FrameworkStrings.UPDATING_TAG,
        EbtProgressState.VERIFYING to FrameworkStrings.VERIFYING_TAG,
        EbtProgressState.SUCCESS to FrameworkStrings.SUCCEEDING,
        EbtProgressState.ERROR to FrameworkStrings.ERROR
    ).withDefault { FrameworkStrings.ACQUIRING_DEVICE }

    /**
     * Stops the text animation and fills the bar to PROGRESS_COMPLETE before choosing a branch. On
     * error it shows the retry button but does not change the close button's visibility.
     */
    private fun showResult(isSuccess: Boolean) = with(binding) {
        // Setup
        ivRegisterResult.visibility = View.VISIBLE
        stopLoadingAnimation()
        setProgress(PROGRESS_COMPLETE)

        if (isSuccess) {
            // Success Flow
            btnCloseFramework.visibility = View.VISIBLE
            ButtonStyler.style(btnCloseFramework)

            btnTryAgain.visibility = View.GONE

            ivRegisterResult.setImageResource(DrawableRes.SUCCESS_ICON)
            // getValue works here because SUCCESS and ERROR are explicit keys. The withDefault
            // fallback only matters for unmapped states.
            tvRegisterProgress.text = getString(textValues.getValue(EbtProgressState.SUCCESS))
        } else {
            // Error Flow
            btnTryAgain.visibility = View.VISIBLE
            ButtonStyler.style(btnTryAgain)
            ivRegisterResult.setImageResource(DrawableRes.ERROR_ICON)

            tvRegisterProgress.text = getString(textValues.getValue(EbtProgressState.ERROR))
        }
    }

    /**
     * Hides the instruction, info, text, result and retry views and both toolbar buttons on every
     * stage. This way each stage starts from the same layout, whatever was shown before.
     */
    private fun renderUpdateStatus(stage: UpdateStatus) = with(binding) {
        // Set Content
        layoutEbtInstructions.visibility = View.GONE
        ivRegisterResult.visibility = View.GONE
        layoutRegisterEbtInfo.root.visibility = View.GONE
        layoutEbtText.root.visibility = View.GONE
        btnTryAgain.visibility = View.GONE
        // No toolbar navigation is available while a stage is shown. showRetryState brings back
        // only the action button.
        toolbar.navigationButton.visibility = View.GONE
        toolbar.actionButton.visibility = View.GONE
        updateProgressGroup.visibility = View.VISIBLE

        when (stage) {
            UpdateStatus.NFC_DETECTED -> {
                // Tag Detected
                actions[EbtFlowEvent.DEVICE_FOUND]?.invoke()
                startLoadingAnimation(
                    tvRegisterProgress,
                    getString(textValues.getValue(EbtProgressState.DEVICE_FOUND))
                )
            }

            UpdateStatus.CONNECTING -> {
                // Connecting To Tag
                actions[EbtFlowEvent.CONNECTING]?.invoke()
                startLoadingAnimation(
                    tvRegisterProgress,
                    getString(textValues.getValue(EbtProgressState.CONNECTING))
                )
            }

            UpdateStatus.UPDATING -> {
                // Updating Tag
                actions[EbtFlowEvent.SENDING]?.invoke()
                startLoadingAnimation(
                    tvRegisterProgress,
                    getString(textValues.getValue(EbtProgressState.UPDATING))
                )
            }

            UpdateStatus.VERIFYING -> {
                // Verifying Tag
                actions[EbtFlowEvent.VERIFYING]?.invoke()
                startLoadingAnimation(
                    tvRegisterProgress,
                    getString(textValues.getValue(EbtProgressState.VERIFYING))
                )
            }

            UpdateStatus.SUCCESS -> {
                // Completion (Success)
                actions[EbtFlowEvent.SUCCESS]?.invoke()
                showResult(true)
            }

            UpdateStatus.ERROR -> {
                // Completion (Error)
                actions[EbtFlowEvent.ERROR]?.invoke()
                showResult(false)

            }
        }
    }

    private fun bindClickListeners() = with(binding) {
        // Sends EBT_CLOSE first, then closes the registration only when the host is a
        // BridaviaRegisterEbtActivity. Any other host gets only the analytics event.
        btnCloseFramework.setOnClickListener {
            actions[EbtFlowEvent.EBT_CLOSE]?.invoke()
            (activity as? BridaviaRegisterEbtActivity)?.closeRegistration()
        }
        btnTryAgain.setOnClickListener {
            showRetryState()
        }

        layoutRegisterEbtInfo.activateNfcButton.setOnClickListener {
            // When NFC is available, reveals the instructions. Otherwise it opens the wireless
            // settings dialog and sends no ACTIVATE_NFC event.
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                actions[EbtFlowEvent.ACTIVATE_NFC]?.invoke()
                layoutEbtInstructions.visibility = View.VISIBLE
            } else {
                showWirelessSettingsDialog()
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so this must run after the view exists. It is
     * called from onViewCreated, and the observers are removed when the view is destroyed.
     */
    private fun observeViewModel() = with(viewModel) {
        status.observe(viewLifecycleOwner, LambdaObserver {
            when (it) {
                // Only Success has any effect, and the update starts only if permissions are
                // granted. All other states fall into the empty else branch.
                ViewState.Success -> {
                    // Trying to start EBT
                    if (hasRequiredPermissions()) {
                        viewModel.startUpdateSimple(requireActivity() as AppCompatActivity)
                    }
                }

                else -> {
                }
            }
        })

        iconRes.observe(viewLifecycleOwner) { iconRes ->
            binding.ivRegisterIcon.setImageResource(iconRes)
        }

        // Each emitted UpdateStatus is handed directly to renderUpdateStatus.
        updateEvent.observe(viewLifecycleOwner, LambdaObserver(::renderUpdateStatus))

        progress.observe(viewLifecycleOwner) { progress ->
            setProgress(progress.toInt())
        }


        nfcEnabled.observe(viewLifecycleOwner) { nfcEnabled ->
            binding.layoutRegisterEbtInfo.setNfcEnabled(nfcEnabled)
        }

        // A true value shows a toast and enters the retry state, which starts the update again. A
        // false value does nothing.
        loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                Toast.makeText(
                    requireContext(),
                    getString(FrameworkStrings.RETRY_TOAST),
                    Toast.LENGTH_SHORT
                ).show()
                showRetryState()
            }
        }
    }

    private fun setProgress(progress: Int) = with(binding) {
        // The animated setProgress overload exists only from API 24 (N). Older devices get the
        // plain setter with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pbUpdatingTag.setProgress(progress, true)
        } else {
            pbUpdatingTag.progress = progress
        }
    }

    /**
     * Restores the instruction layout and hides the progress group. It then restarts the update
     * without the hasRequiredPermissions check used by the status observer.
     */
    private fun showRetryState() = with(binding) {
        ivRegisterResult.visibility = View.GONE

        // Skip straight to the instructions layout
        layoutEbtText.root.visibility = View.VISIBLE
        layoutRegisterEbtInfo.root.visibility = View.VISIBLE
        updateProgressGroup.visibility = View.GONE

        toolbar.navigationButton.visibility = View.GONE
        toolbar.actionButton.visibility = View.VISIBLE

        // Launches the update.
        viewModel.startUpdateSimple(requireActivity() as AppCompatActivity)
        // TRY_AGAIN is sent on every retry, including retries triggered by the loading observer,
        // not only by the button.
        actions[EbtFlowEvent.TRY_AGAIN]?.invoke()
        // Resets the bar so a new attempt starts empty rather than at the previous 100.
        setProgress(0)
    }

    companion object {
        /**
         * Passed to setProgress when showResult shows a final result.
         */
        private const val PROGRESS_COMPLETE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity's viewModelStore, so the view model is shared with the host
        // activity and outlives this fragment's recreation.
        viewModel = ViewModelProvider(
            requireActivity().viewModelStore,
            FrameworkAccess.framework.viewModelFactory
        )[BridaviaEbtViewModel::class.java]
        bridaviaEbtLibrary = FrameworkAccess.framework.library
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRegisterEbtBinding.inflate(inflater, container, false)
        // Lets binding expressions observe LiveData for the lifetime of the view rather than the
        // fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        bindClickListeners()

        setupToolbar(binding.toolbar, true, false, false, null)
        // Runs each time a view is created, so returning to the fragment and rebuilding the view
        // sends ON_APPEAR again.
        actions[EbtFlowEvent.ON_APPEAR]?.invoke()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. Coming back to the foreground can therefore lead to Success on
        // status and start a new update.
        viewModel.preflight()
    }

    override fun onStop() {
        super.onStop()
        // Going to the background cancels any update in progress, and onStart runs preflight again
        // on return.
        viewModel.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached only after onCreateView has created binding, which the observer
        // lambdas use.
        observeViewModel()
    }
}
