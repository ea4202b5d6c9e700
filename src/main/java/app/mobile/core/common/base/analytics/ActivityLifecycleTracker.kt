package app.mobile.core.common.base.analytics

import android.app.Activity
import timber.log.Timber

/** Notes the activities an analytics session starts (or resumes) and stops in. */
object ActivityLifecycleTracker {
    fun onActivityStarted(activity: Activity) = Timber.d("analytics session started in ${activity.localClassName}")

    fun onActivityStopped(activity: Activity) = Timber.d("analytics session stopped in ${activity.localClassName}")

}
