/*
 * Runs the screen that updates an electronic bag tag over NFC, driven by a view model shared with
 * the hosting activity. onCreate fetches the view model and library, onCreateView inflates the
 * binding and wires the buttons, and onViewCreated subscribes to the view model's LiveData
 * streams. onStart begins an NFC update when permissions allow, and onStop ends it, so NFC work
 * follows the fragment's visible span. Status events move the layout from the info panel to the
 * progress group and then to a success or error result. Retrying restores the info panel and
 * starts the update again.
 */
package com.bridavia.ebtframework.ui.ebt.update

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment.findNavController
import com.bridavia.ebtframework.EbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.core.FrameworkAccess
import com.bridavia.ebtframework.databinding.FragmentUpdateEbtBinding as BridaviaFragmentUpdateEbtBinding
import com.bridavia.ebtframework.helpers.state.LambdaObserver
import com.bridavia.ebtframework.helpers.ui.formatFlightDate
import com.bridavia.ebtframework.helpers.view.ButtonStyler.style as styleButton
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent
import com.bridavia.ebtframework.model.analytics.DeregisterEventType
import com.bridavia.ebtframework.ui.BridaviaUpdateEbtActivity
import com.bridavia.ebtframework.ui.BridaviaViewModel
import com.bridavia.ebtframework.ui.BaseToolbarFragment
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import com.bridavia.ebtlibrary.model.DecodedLabelData

/**
 * Every helper below reads binding and viewModel, so it may only run after onCreate and
 * onCreateView have set them.
 */
class UpdateTagFragment : BaseToolbarFragment() {

    /**
     * Scoped to the activity's store in onCreate, so other fragments of the same activity get this
     * same instance.
     */
    private lateinit var viewModel: BridaviaViewModel
    /**
     * Assigned in onCreateView; click listeners and observers touch it, so they are set up only
     * after inflation.
     */
    private lateinit var binding: BridaviaFragmentUpdateEbtBinding
    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary

    /**
     * Read once when the fragment is constructed and may be null; every use goes through ?., so
     * analytics calls are skipped when no listener is set.
     */
    private val tracker = EbtFramework.getInstance().listener

    // Each flight segment is a fixed-width record: code [0, 6), date [6, 9), destination [13, 16)
    private fun renderLabelDataBarcode(data: DecodedLabelData) {
        binding.layoutBarcode.tvName.text = data.passengerNameData
        binding.layoutBarcode.tvBookingProvider.text = data.pnr
        // The number of comma-separated segments picks the layout. For example, a segment
        // "AB1234057XXXXCDG" yields code "AB1234", date slice "057" and destination "CDG". Each
        // segment must hold at least 16 characters, or substring throws.
        val flightDetails = data.flightData.split(",")
        // With 1 segment, the first row shows the issuing station, the second row shows the
        // segment and the third row is hidden. With 2 segments, the first row is the same and
        // segments fill rows two and three. With 3 segments, all rows come from segments. Any
        // other count leaves the views as they were, because the when has no else branch.
        when (flightDetails.size) {
            2 -> {
                binding.layoutBarcode.labelFirst.text = getString(R.string.label_1)
                // The first row carries no flight here, only the issuing station, so its code view
                // is hidden.
                binding.layoutBarcode.tvFirstFlightCode.visibility = View.GONE
                binding.layoutBarcode.tvFirstDestination.text = data.issuingStation
                binding.layoutBarcode.labelSecond.text = getString(R.string.label_2)
                binding.layoutBarcode.tvSecondFlightCode.text = flightDetails[0].substring(0, 6)
                binding.layoutBarcode.tvSecondDestination.text = flightDetails[0].substring(13, 16)
                // The 3-character slice is passed together with the record's flightDate and
                // flightDateYear; formatFlightDate decides how they combine.
                binding.layoutBarcode.tvSecondFlightDate.text = formatFlightDate(
                    flightDetails[0].substring(6, 9),
                    data.flightDate,
                    data.flightDateYear
                )
                binding.layoutBarcode.labelThird.text = getString(R.string.label_3)
                binding.layoutBarcode.tvThirdFlightCode.text = flightDetails[1].substring(0, 6)
                binding.layoutBarcode.tvThirdDestination.text = flightDetails[1].substring(13, 16)
                binding.layoutBarcode.tvThirdFlightDate.text = formatFlightDate(
                    flightDetails[1].substring(6, 9),
                    data.flightDate,
                    data.flightDateYear
                )
                binding.layoutBarcode.layoutThird.visibility = View.VISIBLE
            }

            3 -> {
                binding.layoutBarcode.labelFirst.text = getString(R.string.label_2)
                // Set back to visible because an earlier 2-segment render of the same view may
                // have hidden it.
                binding.layoutBarcode.tvFirstFlightCode.visibility = View.VISIBLE
                binding.layoutBarcode.tvFirstFlightCode.text = flightDetails[0].substring(0, 6)
                binding.layoutBarcode.tvFirstDestination.text = flightDetails[0].substring(13, 16)
                binding.layoutBarcode.tvFirstFlightDate.text = formatFlightDate(
                    flightDetails[0].substring(6, 9),
                    data.flightDate,
                    data.flightDateYear
                )
                binding.layoutBarcode.labelSecond.text = getString(R.string.label_3)
                binding.layoutBarcode.tvSecondFlightCode.text = flightDetails[1].substring(0, 6)
                binding.layoutBarcode.tvSecondDestination.text = flightDetails[1].substring(13, 16)
                binding.layoutBarcode.tvSecondFlightDate.text = formatFlightDate(
                    flightDetails[1].substring(6, 9),
                    data.flightDate,
                    data.flightDateYear
                )
                binding.layoutBarcode.labelThird.text = getString(R.string.label_3)
                binding.layoutBarcode.tvThirdFlightCode.text = flightDetails[2].substring(0, 6)
                binding.layoutBarcode.tvThirdDestination.text = flightDetails[2].substring(13, 16)
                binding.layoutBarcode.tvThirdFlightDate.text = formatFlightDate(
                    flightDetails[2].substring(6, 9),
                    data.flightDate,
                    data.flightDateYear
                )
                binding.layoutBarcode.layoutThird.visibility = View.VISIBLE
            }

            1 -> {
                binding.layoutBarcode.labelFirst.text = getString(R.string.label_1)
                binding.layoutBarcode.tvFirstDestination.text = data.issuingStation
                binding.layoutBarcode.labelSecond.text = getString(R.string.label_2)
                binding.layoutBarcode.tvSecondFlightCode.text = flightDetails[0].substring(0, 6)
                binding.layoutBarcode.tvSecondDestination.text = flightDetails[0].substring(13, 16)
                binding.layoutBarcode.tvSecondFlightDate.text = formatFlightDate(
                    flightDetails[0].substring(6, 9),
                    data.flightDate,
                    data.flightDateYear
                )
                binding.layoutBarcode.layoutThird.visibility = View.GONE
            }
        }
    }

    /**
     * Ends the progress display. The bar is forced to 100 whatever the last reported percent was,
     * and the icon and text show the outcome.
     */
    private fun showUpdateResult(isSuccess: Boolean) {
        binding.ivUpdateResult.visibility = View.VISIBLE
        stopLoadingAnimation()
        setProgress(100)
        if (isSuccess) {
            // On success the next-step buttons appear and retry is hidden. On failure only retry
            // is offered.
            binding.btnCheckInMoreBags.visibility = View.VISIBLE
            styleButton(binding.btnCheckInMoreBags)
            binding.btnCloseFramework.visibility = View.VISIBLE
            styleButton(binding.btnCloseFramework)
            binding.btnTryAgain.visibility = View.GONE
            binding.ivUpdateResult.setImageResource(R.drawable.update_success_icon)
            binding.tvUpdateProgress.text = getString(R.string.update_success)
        } else {
            binding.btnCheckInMoreBags.visibility = View.GONE
            binding.btnTryAgain.visibility = View.VISIBLE
            styleButton(binding.btnTryAgain)
            binding.ivUpdateResult.setImageResource(R.drawable.update_error_icon)
            binding.tvUpdateProgress.text = getString(R.string.update_error)
        }
    }

    /**
     * Each status first hides the instructions, result icon, info panel and retry button, then
     * shows the progress group. A new attempt therefore clears any earlier result, and SUCCESS or
     * ERROR re-shows the icon through showUpdateResult.
     */
    private fun renderUpdateStatus(status: UpdateStatus) {
        binding.layoutEbtInstructions.visibility = View.GONE
        binding.ivUpdateResult.visibility = View.GONE
        binding.layoutUpdateEbtInfo.root.visibility = View.GONE
        binding.btnTryAgain.visibility = View.GONE
        binding.updateProgressGroup.visibility = View.VISIBLE
        when (status) {
            // Each in-progress stage logs its analytics event and restarts the text animation with
            // that stage's message.
            UpdateStatus.NFC_DETECTED -> {
                tracker?.onStateChange(AnalyticsEvent.EBT_UPDATE_DEVICE_FOUND)
                startLoadingAnimation(binding.tvUpdateProgress, getString(R.string.bridavia_update_nfc_detected))
            }
            UpdateStatus.CONNECTING -> {
                tracker?.onStateChange(AnalyticsEvent.EBT_UPDATE_CONNECTING)
                startLoadingAnimation(binding.tvUpdateProgress, getString(R.string.bridavia_update_connecting))
            }
            UpdateStatus.VERIFYING -> {
                tracker?.onStateChange(AnalyticsEvent.EBT_UPDATE_VERIFYING)
                startLoadingAnimation(binding.tvUpdateProgress, getString(R.string.bridavia_update_verify))
            }
            UpdateStatus.UPDATING -> {
                tracker?.onStateChange(AnalyticsEvent.EBT_UPDATE_SENDING)
                startLoadingAnimation(binding.tvUpdateProgress, getString(R.string.bridavia_update_sending))
            }
            UpdateStatus.SUCCESS -> {
                tracker?.onStateChange(AnalyticsEvent.EBT_UPDATE_SUCCESS)
                showUpdateResult(true)
            }
            UpdateStatus.ERROR -> {
                tracker?.onStateChange(AnalyticsEvent.EBT_UPDATE_ERROR)
                showUpdateResult(false)
            }
        }
    }

    private fun setupClickListeners() {
        binding.btnCheckInMoreBags.setOnClickListener {
            // The destination depends on the framework's current flowType, resolved by
            // getNavigationId.
            val navId = getNavigationId(EbtFramework.getInstance().flowType)
            findNavController(this).navigate(navId)
            tracker?.onAction(ActionEvent.UPDATE_EBT_CHECK_IN_MORE)
        }

        binding.btnCloseFramework.setOnClickListener {
            // Analytics is logged before closing; the close only happens when the host is a
            // BridaviaUpdateEbtActivity.
            tracker?.onAction(ActionEvent.UPDATE_EBT_CLOSE)
            (activity as? BridaviaUpdateEbtActivity)?.closeFramework()
        }
        binding.btnTryAgain.setOnClickListener {
            resetToRetry()
        }
        binding.layoutUpdateEbtInfo.activateNfcButton.setOnClickListener {
            // If NFC is available, the tap-the-tag instructions are shown. Otherwise the user is
            // sent to the wireless settings dialog.
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                tracker?.onAction(ActionEvent.UPDATE_EBT_ACTIVATE_NFC)
                binding.layoutEbtInstructions.visibility = View.VISIBLE
            } else {
                showWirelessSettingsDialog()
            }
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and are
     * added again for each new view.
     */
    private fun observeViewModel() {
        viewModel.tokenDataLiveData.observe(viewLifecycleOwner, Observer(::renderLabelDataBarcode))
        viewModel.updateProgressData.observe(viewLifecycleOwner, LambdaObserver(::renderUpdateStatus))
        viewModel.updateProgressPercentData.observe(viewLifecycleOwner) { setProgress(it.toInt()) }
        viewModel.nfcErrorEvent.observe(viewLifecycleOwner, LambdaObserver {
            val navController = findNavController(this)
            // Any NFC error event leaves this screen for the home destination.
            navController.navigate(R.id.home)
        })
        viewModel.nfcEnabled.observe(viewLifecycleOwner) {
            binding.layoutUpdateEbtInfo.setNfcEnabled(it)
        }
        viewModel.nfcActiveData.observe(viewLifecycleOwner) {
            // Only a true value reacts. It warns the user and restarts the update through
            // resetToRetry.
            if (it) {
                Toast.makeText(requireContext(), "Device released too early", Toast.LENGTH_SHORT).show()
                resetToRetry()
            }
        }
    }

    private fun setProgress(value: Int) {
        // The animated setProgress(Int, Boolean) overload exists from API 24 (N). Older devices
        // set the value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.pbUpdatingTag.setProgress(value, true)
        } else {
            binding.pbUpdatingTag.progress = value
        }
    }

    /**
     * Shared by the Try Again button and the early-release observer, so both paths log the
     * try-again action, return to the info panel and zero the bar.
     */
    private fun resetToRetry() {
        binding.ivUpdateResult.visibility = View.GONE
        binding.layoutUpdateEbtInfo.root.visibility = View.VISIBLE
        binding.updateProgressGroup.visibility = View.GONE
        // Restarts the NFC session on the same shared view model instance.
        viewModel.startNfcUpdate(requireActivity() as AppCompatActivity)
        tracker?.onAction(ActionEvent.UPDATE_EBT_BRIDAVIA_ERROR_TRY_AGAIN)
        setProgress(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity's store plus the framework's factory yields one view model per activity,
        // which outlives this fragment's view.
        viewModel = ViewModelProvider(requireActivity().viewModelStore, FrameworkAccess.framework.viewModelFactory).get(
            BridaviaViewModel::class.java
        )
        bridaviaEbtLibrary = FrameworkAccess.framework.library
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentUpdateEbtBinding.inflate(inflater, container, false)
        // Lets LiveData referenced in the layout's binding expressions update with the view's
        // lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        setupClickListeners()
        setupToolbar(binding.toolbar, true, false, true, null)
        tracker?.onViewAppear(DeregisterEventType.UPDATE_EBT)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Without the required permissions no NFC session starts; the next onStart tries again.
        if (!hasRequiredPermissions()) return
        viewModel.startNfcUpdate(requireActivity() as AppCompatActivity)
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart, so NFC is stopped whenever the fragment leaves the foreground.
        viewModel.stopNfc()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here rather than in onCreate because the observers write into the binding,
        // which exists only after onCreateView.
        observeViewModel()
    }
}
