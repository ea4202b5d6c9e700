package app.toast

import android.content.Context
import android.widget.Toast
import es.dmoral.toasty.Toasty

/**
 * The app's toasts: a plain one from (context, message), and from (context, message, duration,
 * withIcon) the error style. Callers show the returned toast.
 */
object ToastMaker {
    @JvmStatic
    fun make(context: Context, message: String): Toast = Toasty.normal(context, message)

    @JvmStatic
    fun make(context: Context, message: String, duration: Int, withIcon: Boolean): Toast =
        Toasty.error(context, message, duration, withIcon)

    @JvmStatic
    fun makeText(context: Context, message: String) = make(context, message)

    @JvmStatic
    fun makeText(context: Context, message: String, duration: Int, withIcon: Boolean) = make(context, message, duration, withIcon)

    @JvmStatic
    fun makeToast(context: Context, message: String) = make(context, message)
}

fun Context.makeToast(message: String): Toast = ToastMaker.make(this, message)
