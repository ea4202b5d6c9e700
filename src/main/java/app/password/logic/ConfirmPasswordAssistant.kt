/*
 * Binds the new-password page. initialize fills the labels from config strings and wires the
 * buttons. submit checks the two fields before calling ChangePassword. registerListeners and
 * unregisterListeners subscribe and unsubscribe confirmPasswordStateHandler, so they should be
 * called as a pair.
 */
package app.password.logic

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.config.AppConfigHolder
import app.events.EventBus
import app.password.view.ConfirmPasswordView
import app.security.password.ChangePassword
import app.ui.action.TripListModifiedEvent
import java.lang.ref.WeakReference

/**
 * Runs the new-password page (opened from a reset link): the new password, typed twice, goes to
 * ChangePassword; LoginToggleLambda reports the outcome to the store, whose state the page shows.
 */
class ConfirmPasswordAssistant(
    private val context: Context,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
    private val view: ConfirmPasswordView
) {
    /**
     * The back arrow is shown and wired only when displayBack is true. Otherwise its visibility
     * stays as the layout set it.
     */
    fun initialize(displayBack: Boolean) {
        if (displayBack) {
            view.pageHeader.pageBack.visibility = View.VISIBLE
            view.pageHeader.pageBack.setOnClickListener { activity.onBackPressed() }
        }
        view.confirmPageLabel.text = AppConfigHolder.getString("tx_merci_loyalty_change_password")
        view.confirmPageDescription.visibility = View.GONE
        view.passwordInput.textInputLabel.text = AppConfigHolder.getString("tx_merci_loyalty_change_passwordPlaceholder")
        view.repeatPasswordInput.textInputLabel.text = AppConfigHolder.getString("tx_merci_loyalty_change_confirmPassword")
        // The button uses the same config string as the page heading.
        view.confirmPasswordButton.text = AppConfigHolder.getString("tx_merci_loyalty_change_password")
        view.goToLoginButton.text = AppConfigHolder.getString("tx_merci_dl_login")
        view.goToLoginButton.visibility = View.GONE
        view.confirmPasswordButton.setOnClickListener { submit() }
        // The button is hidden at first, but its listener is attached here, so it works as soon as
        // it is made visible.
        view.goToLoginButton.setOnClickListener {
            EventBus.getBus().dispatch(TripListModifiedEvent("CONFIRM_PASSWORD_FRAGMENT", "LOGIN", WeakReference(activity), null))
        }
    }

    fun registerListeners() = view.confirmPasswordStateHandler.subscribe()

    fun unregisterListeners() = view.confirmPasswordStateHandler.unsubscribe()

    /**
     * The checks run in order. An empty first field is reported before a mismatch, so two empty
     * fields show only the required error. A filled first field that differs from the repeat puts
     * the error on the repeat field.
     */
    private fun submit() {
        val password = view.passwordInput.textInputEditText.text.toString()
        val repeated = view.repeatPasswordInput.textInputEditText.text.toString()
        when {
            password.isEmpty() -> view.passwordInput.setError(AppConfigHolder.getString("tx_merciapps_password_required"))
            password != repeated -> view.repeatPasswordInput.setError(AppConfigHolder.getString("tx_merciapps_loyalty_password_mismatch"))
            else -> {
                // Both errors are cleared only for a valid pair, just before the request is sent.
                view.passwordInput.clearError()
                view.repeatPasswordInput.clearError()
                // The callback's value is passed on unchanged to postLoginEvents.
                ChangePassword(context).changePassword(password, WeakReference(context)) { LoginToggleLambda.INSTANCE.postLoginEvents(it) }
            }
        }
    }
}
