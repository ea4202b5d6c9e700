/*
 * Opens the firmware update screen in the shared flow host; the intent's token is stored in the
 * activity-scoped BridaviaEbtViewModel before showFlow builds the screens, and stays unset when
 * the extra is absent.
 */
package com.bridavia.ebtframework.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.core.FrameworkAccess

/** The firmware flow, started by a host app's intent; extra_access_token authorises it. */
class BridaviaFirmwareEbtActivity : BridaviaEbtFlowActivity() {

    override val flowScreen = com.bridavia.ebtframework.ui.ebt.firmware.UpdateFirmwareFragment::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(viewModelStore, FrameworkAccess.framework.viewModelFactory)[BridaviaEbtViewModel::class.java]
        intent.getStringExtra("extra_access_token")?.let { viewModel.setAccessToken(it) }
        showFlow()
    }

    /**
     * Same as closeFramework, under this activity's own name.
     */
    fun close() = closeFramework()
}
