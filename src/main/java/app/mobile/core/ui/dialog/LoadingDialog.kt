package app.mobile.core.ui.dialog

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import app.ui.loader.LoaderCallback
import app.ui.loader.LoaderDialogFragment

/**
 * Loading overlay of a screen: shows LoaderDialogFragment with a message over the activity that
 * the context belongs to. The close icon and the back key hide it only while it is cancelable.
 */
class LoadingDialog(private val context: Context) : LoaderCallback {
    private var fragment: LoaderDialogFragment? = null
    private var message = ""
    var cancelable = true

    fun setCancelableByUser(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    /** A second call while shown only replaces the message. params are not used by the loader. */
    @JvmOverloads
    fun show(message: String, params: Map<String, Any> = emptyMap()) {
        this.message = message
        val shown = fragment
        if (shown != null && !shown.isRemoving) {
            if (shown.view != null) shown.setLoadingMessage(message)
            return
        }
        // A context without an activity (the application) has no window to show the loader in.
        val activity = findActivity(context) ?: return
        fragment = LoaderDialogFragment.newInstance(this).also {
            it.isCancelable = false
            it.show(activity.supportFragmentManager, "loading_dialog")
        }
    }

    fun hide() {
        fragment?.dismissAllowingStateLoss()
        fragment = null
    }

    fun dismiss() = hide()

    override fun onDialogCreated() {}

    override fun onViewCreated() {
        fragment?.setLoadingMessage(message)
    }

    override fun onCancel() {
        if (cancelable) hide()
    }

    private fun findActivity(context: Context?): FragmentActivity? = when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
