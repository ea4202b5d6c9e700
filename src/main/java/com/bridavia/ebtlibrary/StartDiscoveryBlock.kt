/*
 * Wraps the start of discovery in a no-argument function. Invoking it launches a coroutine on the
 * library's UI scope, and that coroutine runs StartDiscoveryCoroutine with every captured callback
 * and the timeout.
 */
package com.bridavia.ebtlibrary

import androidx.appcompat.app.AppCompatActivity
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import kotlinx.coroutines.launch

// -- StartDiscoveryBlock.kt --
internal class StartDiscoveryBlock(private val library: BridaviaEbtLibrary, private val onStart: (() -> Unit)?, private val activity: AppCompatActivity, private val onSuccess: (DiscoveredEbt) -> Unit, private val onDone: () -> Unit, private val onError: (String) -> Unit, private val timeout: Long?) : Function0<Unit> { override operator fun invoke() { launchDiscovery() }

    /**
     * launch returns at once, so the callbacks fire later from the coroutine.
     */
    fun launchDiscovery() { library.getUiScope().launch { StartDiscoveryCoroutine(library, onStart, activity, onSuccess, onDone, onError, timeout).run() } }
}
