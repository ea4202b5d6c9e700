package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

/** Runs work off the main thread and hands its result (null if it failed) to callback on the main thread. */
object CoroutineUtils {
    @JvmStatic
    fun <T> runWithCallback(work: () -> T?, callback: (T?) -> Unit) = AsyncUtils.runAsync(work, callback)
}
