package app.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.google.android.material.snackbar.Snackbar

/**
 * View helpers: directional icons (arrows, departure/arrival planes) that follow the layout
 * direction, a callback run once a view is laid out, and a message with a link to the app's
 * system settings.
 */
object ImageLoader {

    /** Mirrors the icon when the context's layout direction is right-to-left, else shows it as drawn. */
    @JvmStatic
    fun load(imageView: ImageView, context: Context) {
        val rtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        imageView.scaleX = if (rtl) -1f else 1f
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, context: Context) = load(imageView, context)

    @JvmStatic
    fun applyTheme(imageView: ImageView, context: Context) = load(imageView, context)

    /** Runs the callback now if the view is laid out, else once after its next layout. */
    @JvmStatic
    fun whenLaidOut(view: View, callback: () -> Unit) {
        if (view.isLaidOut && !view.isLayoutRequested) {
            callback()
            return
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback()
            }
        })
    }

    /** A message under the given view whose action opens this app's page in the system settings. */
    @JvmStatic
    fun showSettingsMessage(view: View, context: Context, message: String, actionText: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(actionText) {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }.show()
    }
}
