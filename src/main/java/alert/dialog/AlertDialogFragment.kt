/*
 * Builds a dialog fragment whose texts and configure callback are kept in fields by newInstance
 * and applied only when the view is created. onCreateView inflates the layout, fills the four
 * views, and hides each view whose text is null or empty. It then gives both buttons a listener
 * that dismisses the dialog, and only after that calls configure, so listeners set there replace
 * the defaults. The view properties are lateinit and are set only in onCreateView, so they, their
 * getters, closeButton and overlayView all throw if read before the view exists.
 */
package alert.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalrotia.mdp.R

/**
 * A dialog with a heading, a text and up to two buttons (a blank label hides its button). The
 * caller styles it and sets the buttons' listeners in [configure], which runs once the views are
 * there; the close button (also the overlay view) is the positive one.
 */
class AlertDialogFragment : DialogFragment() {

    /**
     * These fields are set on a new instance by newInstance and are read only in onCreateView.
     */
    private var title: String? = null
    private var message: String? = null
    private var negativeText: String? = null
    private var positiveText: String? = null
    /**
     * Runs last in onCreateView with this fragment, once texts, visibility and the default
     * listeners are in place; null skips it.
     */
    private var configure: ((AlertDialogFragment) -> Unit)? = null

    lateinit var headingView: TextView
        private set
    lateinit var contentView: TextView
        private set
    lateinit var negativeButton: Button
        private set
    lateinit var positiveButton: Button
        private set
    /**
     * Both aliases return the positive button, so a style or listener set through either one lands
     * on that same view.
     */
    val closeButton: Button get() = positiveButton
    val overlayView: Button get() = positiveButton

    fun get_headingView(): TextView = headingView
    fun get_contentView(): TextView = contentView
    fun get_closeButton(): Button = closeButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.alert_dialog, container, false)
        headingView = view.findViewById(R.id.alertHeading)
        contentView = view.findViewById(R.id.alertContent)
        negativeButton = view.findViewById(R.id.alertNegative)
        positiveButton = view.findViewById(R.id.alertPositive)
        bindText(headingView, title)
        bindText(contentView, message)
        bindText(negativeButton, negativeText)
        bindText(positiveButton, positiveText)
        // This is the default action of both buttons; configure runs after it and can replace it
        // through setOnClickListener.
        negativeButton.setOnClickListener { dismissDialog() }
        positiveButton.setOnClickListener { dismissDialog() }
        configure?.invoke(this)
        return view
    }

    private fun bindText(view: TextView, text: String?) {
        view.text = text
        // A null or empty text hides the view with GONE. For example, negativeText = "" leaves
        // only the positive button, while a text of " " is not empty and still shows.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * dismissAllowingStateLoss still dismisses after the host has saved its state, where dismiss
     * would throw an IllegalStateException.
     */
    fun dismissDialog() = dismissAllowingStateLoss()

    companion object {
        const val ALERT_TYPE = "ALERT"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: String?, message: String?, negativeText: String?, positiveText: String?,
            configure: (AlertDialogFragment) -> Unit, extra: Any? = null, cancelable: Boolean = false
        ): AlertDialogFragment = AlertDialogFragment().apply {
            this.title = title
            this.message = message
            this.negativeText = negativeText
            this.positiveText = positiveText
            this.configure = configure
            // With the default false, the back key and taps outside do not close the dialog; the
            // buttons or dismissDialog do.
            isCancelable = cancelable
        }

        /** As [newInstance], for callers that give the dialog type first (only [ALERT_TYPE]). */
        @JvmStatic
        fun create(
            type: String, title: String?, message: String?, positiveText: String?, negativeText: String?,
            configure: (AlertDialogFragment) -> Unit, extra: Any? = null, cancelable: Boolean = false
        ): AlertDialogFragment = newInstance(title, message, negativeText, positiveText, configure, extra, cancelable)
    }
}
