/*
 * Opens the image screen in the shared flow host; the token and the Base64 image from the intent
 * go into the activity-scoped BridaviaEbtViewModel before showFlow builds the screens.
 */
package com.bridavia.ebtframework.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.core.FrameworkAccess

/** The image flow, started by a host app's intent; extra_access_token authorises it. */
class BridaviaImageEbtActivity : BridaviaEbtFlowActivity() {

    override val flowScreen = com.bridavia.ebtframework.ui.ebt.image.ImageFragment::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(viewModelStore, FrameworkAccess.framework.viewModelFactory)[BridaviaEbtViewModel::class.java]
        intent.getStringExtra("extra_access_token")?.let { viewModel.setAccessToken(it) }
        // An absent extra leaves the image unset; the screens still open.
        intent.getStringExtra("extra_base64_image")?.let { viewModel.setBase64(it) }
        showFlow()
    }
}
