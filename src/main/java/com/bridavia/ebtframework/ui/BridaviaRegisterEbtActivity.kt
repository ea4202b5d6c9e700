/*
 * Opens the registration screen in the shared flow host, storing the intent's token in the
 * activity-scoped BridaviaEbtViewModel first. The flow host's graph also launches this activity
 * through its registerEbtFlow destination.
 */
package com.bridavia.ebtframework.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.core.FrameworkAccess

/** The register flow, started by a host app's intent; extra_access_token authorises it. */
class BridaviaRegisterEbtActivity : BridaviaEbtFlowActivity() {

    override val flowScreen = com.bridavia.ebtframework.ui.ebt.register.RegisterEbtFragment::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(viewModelStore, FrameworkAccess.framework.viewModelFactory)[BridaviaEbtViewModel::class.java]
        intent.getStringExtra("extra_access_token")?.let { viewModel.setAccessToken(it) }
        showFlow()
    }

    /**
     * Same as closeFramework, under this activity's own name.
     */
    fun closeRegistration() = closeFramework()
}
