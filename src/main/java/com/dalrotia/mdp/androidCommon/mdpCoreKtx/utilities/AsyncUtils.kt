package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs work off the main thread and hands its result to done on the main thread. */
object AsyncUtils {
    private val executor = Executors.newCachedThreadPool()

    /** An exception thrown by work reaches done as a null result. */
    @JvmStatic
    fun <T> runAsync(work: () -> T?, done: (T?) -> Unit) {
        executor.execute {
            val result = try {
                work()
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post { done(result) }
        }
    }
}

fun <T> runAsync(work: () -> T?, done: (T?) -> Unit) = AsyncUtils.runAsync(work, done)
