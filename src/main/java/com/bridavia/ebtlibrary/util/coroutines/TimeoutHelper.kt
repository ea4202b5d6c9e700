package com.bridavia.ebtlibrary.util.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TimeoutHelper {
    /** Runs [block] on [scope] after [delayMillis]; cancel the returned job to drop it. */
    @JvmStatic
    fun launchAfterDelay(scope: CoroutineScope, delayMillis: Long, block: () -> Any?): Job =
        scope.launch {
            delay(delayMillis)
            block()
        }
}
