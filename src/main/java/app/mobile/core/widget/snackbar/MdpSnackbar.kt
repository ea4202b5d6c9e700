/*
 * Builds one Material Snackbar when constructed and sets its background colour and its message
 * text's colour and size. setActionText adds a button that dismisses the bar, and show displays
 * it.
 */
package app.mobile.core.widget.snackbar

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/** A message bar in the app's colours whose action closes it. */
class MdpSnackbar(view: View, message: String, duration: Int, background: Int, textColor: Int, private val actionColor: Int, textSize: Int) {
    val snackbar: Snackbar = Snackbar.make(view, message, duration).apply {
        this.view.setBackgroundColor(background)
        // If the message view is not found, its colour and size stay as the library set them.
        this.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let {
            it.setTextColor(textColor)
            it.textSize = textSize.toFloat()
        }
    }

    fun setActionText(text: String) {
        snackbar.setAction(text) { snackbar.dismiss() }.setActionTextColor(actionColor)
    }

    fun show() = snackbar.show()
}
