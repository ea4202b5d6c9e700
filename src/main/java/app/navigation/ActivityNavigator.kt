package app.navigation

import android.app.Activity
import android.content.Intent

/**
 * Starts the app over from its launcher when a page finds the app's config gone (the process was
 * restarted under it): the launcher loads the config again and opens the home page.
 */
object ActivityNavigator {
    @JvmField val instance: ActivityNavigator = this

    @JvmStatic
    fun restart(activity: Activity) {
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    @JvmStatic fun openHome(activity: Activity) = restart(activity)
    @JvmStatic fun openBoardingPass(activity: Activity) = restart(activity)
    @JvmStatic fun redirect(activity: Activity) = restart(activity)
}
