/*
 * Opens the deregister screen in the shared flow host: the base onCreate makes sure a Framework
 * exists, then the intent's token goes into the activity-scoped BridaviaEbtViewModel before
 * showFlow builds the screens.
 */
package com.bridavia.ebtframework.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.core.FrameworkAccess

/** The deregister flow, started by a host app's intent; extra_access_token authorises it. */
class BridaviaDeregisterEbtActivity : BridaviaEbtFlowActivity() {

    override val flowScreen = com.bridavia.ebtframework.ui.ebt.deregister.DeregisterFragment::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(viewModelStore, FrameworkAccess.framework.viewModelFactory)[BridaviaEbtViewModel::class.java]
        intent.getStringExtra("extra_access_token")?.let { viewModel.setAccessToken(it) }
        showFlow()
    }

    /**
     * Same as closeFramework, under this activity's own name.
     */
    fun finishFlow() = closeFramework()
}
