/*
 * Mirrors PasswordRecoveryState on the page while subscribed to the store. The loading dialog
 * follows isLoading, and isSent swaps the send button for the confirmation text and the home
 * button.
 */
package app.forgotpassword.state

import android.content.Context
import android.view.View
import app.config.AppConfigHolder
import app.core.store.states.PasswordRecoveryState
import app.events.EventBus
import app.forgotpassword.view.ForgotPasswordView
import org.rekotlin.StoreSubscriber

/** Shows the reset request's progress and, once the e-mail is sent, the confirmation and the way home. */
class ForgotPasswordStateHandler(private val view: ForgotPasswordView, private val context: Context) :
    StoreSubscriber<PasswordRecoveryState> {

    fun subscribe() = EventBus.getStore().subscribe(this, StateListMapper.instance)

    fun unsubscribe() = EventBus.getStore().unsubscribe(this)

    override fun newState(state: PasswordRecoveryState?) {
        // A null state hides the dialog as well.
        if (state?.isLoading == true) view.loadingDialog.show(AppConfigHolder.getString("tx_merci_loading")) else view.loadingDialog.hide()
        // Nothing here reverts this swap, so later states leave the sent layout in place.
        if (state?.isSent == true) {
            view.forgotPasswordDescription2.text = AppConfigHolder.getString("tx_merciapps_loyalty_reset_email_sent")
            view.forgotPasswordDescription2.visibility = View.VISIBLE
            view.goToHomeButton.visibility = View.VISIBLE
            view.sendEmailButton.visibility = View.GONE
        }
    }
}
