package com.bridavia.ebtlibrary

import androidx.appcompat.app.AppCompatActivity
import com.bridavia.ebtlibrary.model.DiscoveredEbt

/** Runs the optional start callback, then has the library prepare and start discovery. */
// -- StartDiscoveryCoroutine.kt --
internal class StartDiscoveryCoroutine(private val library: BridaviaEbtLibrary, private val onStart: (() -> Unit)?, private val activity: AppCompatActivity, private val onSuccess: (DiscoveredEbt) -> Unit, private val onDone: () -> Unit, private val onError: (String) -> Unit, private val timeout: Long?) { suspend fun run() { onStart?.invoke(); library.prepareDiscovery(); library.runStartDiscovery(activity, onSuccess, onDone, onError, timeout, onStart) } }
