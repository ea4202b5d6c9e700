/*
 * Gives Kotlin receiver forms of the BrowserUtilsKt, FragmentUtilsKt and DimenUtils helpers, and
 * adds snackbar helpers built on Snackbar. Each function forwards its call, so behaviour lives in
 * those helpers. @file:JvmName fixes the Java class name as BrowserExtKt, and the two other
 * JvmName annotations keep the Java signatures of same-named members apart.
 */
@file:JvmName("BrowserExtKt")

package app.browser

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

// Receiver forms of the BrowserUtilsKt / FragmentUtilsKt helpers.
fun Context.getCompatDrawable(drawableId: Int): Drawable? = BrowserUtilsKt.getCompatDrawable(this, drawableId)
fun Context.isNetworkStatusAvailable(): Boolean = BrowserUtilsKt.isNetworkStatusAvailable(this)
/**
 * Without this JvmName the getter would compile to isNetworkStatusAvailable(Context), the same
 * Java signature as the function above.
 */
@get:JvmName("networkStatusAvailable") val Context.isNetworkStatusAvailable: Boolean get() = BrowserUtilsKt.isNetworkStatusAvailable(this)
fun Context.openUrl(url: String, color: Int) = BrowserUtilsKt.openUrl(this, url, color)
fun Context.updateDefaultLocale(langCode: String) = BrowserUtilsKt.updateDefaultLocale(this, langCode)
val Fragment.isFragmentNetworkAvailable: Boolean get() = FragmentUtilsKt.isNetworkStatusAvailable(this)
fun Fragment.goToFragmentNotificationSettings() { FragmentUtilsKt.goToNotificationSettings(this) }

fun Int.dpToPx(): Float = DimenUtils.dpToPx(this)
/**
 * Renamed for Java because Int.dpToPx already compiles to dpToPx(int). For example, dpToPx(8) on a
 * screen of density 2.0 gives 16f.
 */
@JvmName("dpToPxOf") fun dpToPx(dp: Int): Float = dp.dpToPx()

/** Mirrors a direction icon (arrow) when the app's layout is right-to-left. */
fun View.applyDirection(context: Context) {
    // A scaleX of -1 flips the view around its pivot, and 1 undoes a flip left by an earlier call.
    scaleX = if (BrowserUtilsKt.isLayoutDirectionRTL(context)) -1f else 1f
}

/** The message with an action that opens the app's system settings page. */
fun View.showSnackbar(context: Context, message: String, actionText: String) = showSnackbarWithAction(context, message, actionText) {
    // The package: URI names this app, so the settings screen opens on its details page.
    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName)))
}

fun View.showSnackbarWithAction(context: Context, message: String, actionText: String, action: () -> Unit) =
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).setAction(actionText) { action() }.show()

fun Context.isLayoutDirectionRTL(): Boolean? = BrowserUtilsKt.isLayoutDirectionRTL(this)

fun showErrorSnackbar(view: View, message: String) = Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()

/**
 * Same as showSnackbar: the action opens the app's settings page, not a retry.
 */
fun showErrorSnackbarWithAction(view: View, context: Context, message: String, actionText: String) =
    view.showSnackbar(context, message, actionText)

/** The message with an action that opens the system's network settings. */
fun showNoInternetSnackbar(view: View, context: Context, message: String, actionText: String) =
    view.showSnackbarWithAction(context, message, actionText) { context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
