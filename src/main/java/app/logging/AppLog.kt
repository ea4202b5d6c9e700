package app.logging

import timber.log.Timber

/**
 * The app's logger, written through Timber (nothing is printed unless a tree is planted).
 * debug returns the logger, so calls can be chained.
 */
object AppLog {
    @JvmStatic
    fun log(message: String?) = Timber.d(message)

    @JvmStatic
    fun log(tag: String, message: String?) = Timber.tag(tag).d(message)

    @JvmStatic
    fun debug(message: String?): AppLog = apply { Timber.d(message) }

    @JvmStatic
    fun info(message: String?) = Timber.i(message)

    @JvmStatic
    fun warning(message: String?) = Timber.w(message)

    @JvmStatic
    fun error(message: String?) = Timber.e(message)

    @JvmStatic
    fun error(throwable: Throwable?) = Timber.e(throwable)

    @JvmStatic
    fun logError(message: String?) = Timber.e(message)

    @JvmStatic
    fun logException(throwable: Throwable?) = Timber.e(throwable)
}
