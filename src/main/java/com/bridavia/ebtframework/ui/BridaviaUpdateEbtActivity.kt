/*
 * Shows a status text until check-in succeeds, then replaces it with the flow's screens through
 * showFlow. The intent's extras are stored in BridaviaViewModel. Its eligibility result picks the
 * bag and starts check-in, and its check-in state chooses between the flow and an error text.
 * checkInStarted keeps to one check-in per activity, across recreation.
 */
package com.bridavia.ebtframework.ui

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.EbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.core.FrameworkAccess
import com.bridavia.ebtframework.helpers.state.LambdaObserver
import com.bridavia.ebtframework.model.FlowResult
import com.bridavia.ebtframework.model.ViewState

/**
 * The check-in flow: the e-mail is stored, the eligible bags of the boarding passes are fetched,
 * the first bag with a label is checked in, then UpdateTagFragment writes its label to the tag.
 */
class BridaviaUpdateEbtActivity : BridaviaEbtFlowActivity() {

    override val flowScreen = com.bridavia.ebtframework.ui.ebt.update.UpdateTagFragment::class.java

    private lateinit var viewModel: BridaviaViewModel
    private lateinit var statusText: TextView
    /**
     * Set before checkIn is called, and saved in onSaveInstanceState, so a recreated activity that
     * sees Eligible again does not check in twice.
     */
    private var checkInStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkInStarted = savedInstanceState?.getBoolean(KEY_CHECK_IN_STARTED) ?: false
        // Placeholder content; showFlow later swaps in the nav host container.
        statusText = TextView(this).apply { setText(R.string.bridavia_checking_in) }
        setContentView(statusText)
        viewModel = ViewModelProvider(viewModelStore, FrameworkAccess.framework.viewModelFactory)[BridaviaViewModel::class.java]
        intent.getStringExtra("extra_access_token")?.let { viewModel.setAccessToken(it) }
        intent.getStringExtra("extra_show_dangerous_goods")?.let { viewModel.setDangerousGoodsUrl(it) }
        intent.getStringExtra("extra_email_address")?.let {
            viewModel.setEmail(it)
            viewModel.registerEmail(it, EbtFramework.getInstance()?.appUuid.orEmpty())
        }
        viewModel.loadSavedEmail()
        viewModel.eligibilityStateData.observe(this) { result ->
            if (result is FlowResult.Eligible) {
                // Bags of all responses in order, with null lists counting as none; e.g. [null,
                // [unlabelled, X]] picks X.
                val bag = result.responses.flatMap { it.bags.orEmpty() }.firstOrNull { it.labelData != null }
                if (bag == null) {
                    statusText.setText(R.string.bridavia_no_bags)
                } else if (!checkInStarted) {
                    checkInStarted = true
                    viewModel.setBag(bag)
                    viewModel.checkIn()
                }
            } else if (result == FlowResult.Initial) {
                // Initial means no flights; Loading changes nothing here.
                statusText.setText(R.string.bridavia_no_flights)
            }
        }
        viewModel.checkInStateData.observe(this, LambdaObserver { state ->
            when (state) {
                // showFlow returns early once the nav host exists, so a repeated Success does
                // nothing.
                ViewState.Success -> showFlow()
                ViewState.Error -> statusText.setText(R.string.bridavia_check_in_failed)
                ViewState.Loading -> Unit
            }
        })
        // Only on a first start, so recreation does not look up eligibility again.
        if (savedInstanceState == null) {
            viewModel.checkEligibility()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CHECK_IN_STARTED, checkInStarted)
    }

    private companion object {
        const val KEY_CHECK_IN_STARTED = "check_in_started"
    }
}
