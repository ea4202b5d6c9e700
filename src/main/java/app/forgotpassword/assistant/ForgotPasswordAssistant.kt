/*
 * Wires up the forgotten-password page and sends the reset request. Progress is reported only by
 * dispatching PasswordRecoveryStarted and PasswordRecoveryEnded to the store, and
 * ForgotPasswordStateHandler turns these into the loading dialog and the sent state. onResume and
 * onPause bracket that subscription, so the handler updates the page only while it is shown. The
 * request goes through ApiRequests with this object as its callback, so its result arrives in
 * onSuccess or onError.
 */
package app.forgotpassword.assistant

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.config.AppConfigHolder
import app.events.EventBus
import app.forgotpassword.view.ForgotPasswordView
import app.network.request.ApiRequests
import app.network.request.ApiRequests.RequestKey
import app.network.request.RequestCallback
import app.security.password.ChangePassword
import app.toast.ToastMaker
import app.ui.action.PasswordRecoveryEnded
import app.ui.action.PasswordRecoveryStarted
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Runs the forgotten-password page: the member's e-mail or id is sent to the loyalty server's
 * forgotPassword service (the same address scheme as changePassword), which mails a reset link.
 */
class ForgotPasswordAssistant(
    private val context: Context,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
    private val view: ForgotPasswordView,
    private val source: String
) : RequestCallback {

    fun onViewCreated() {
        view.pageHeader.pageBack.visibility = View.VISIBLE
        view.pageHeader.pageBack.setOnClickListener { activity.onBackPressed() }
        view.forgotPasswordLabel.text = AppConfigHolder.getString("tx_merci_forgot_pwd")
        view.forgotPasswordDescription1.text = AppConfigHolder.getString("tx_merciapps_loyalty_forgot_password_text")
        view.emailInput.textInputLabel.text = AppConfigHolder.getString("tx_merciapps_lbl_email")
        view.sendEmailButton.text = AppConfigHolder.getString("tx_merciapps_loyalty_send_email")
        view.goToHomeButton.text = AppConfigHolder.getString("tx_merciapps_loyalty_go_to_home")
        // The confirmation text and home button stay hidden until the state handler sees the
        // e-mail sent.
        view.forgotPasswordDescription2.visibility = View.GONE
        view.goToHomeButton.visibility = View.GONE
        view.sendEmailButton.setOnClickListener { sendResetRequest() }
        view.goToHomeButton.setOnClickListener {
            EventBus.getBus().dispatch(TripListModifiedEvent("FORGOT_PASSWORD_FRAGMENT", "HOME", WeakReference(activity), null))
        }
    }

    fun onResume() = view.forgotPasswordStateHandler.subscribe()

    fun onPause() = view.forgotPasswordStateHandler.unsubscribe()

    fun onDestroy() = view.loadingDialog.hide()

    private fun sendResetRequest() {
        // The entry is trimmed before the empty check, so "  " counts as empty and shows the
        // required error without sending any request.
        val id = view.emailInput.textInputEditText.text.trim().toString()
        if (id.isEmpty()) {
            view.emailInput.setError(AppConfigHolder.getString("tx_merciapps_username_required"))
            return
        }
        view.emailInput.clearError()
        // Dispatched before the request, so the loading dialog is up while it runs.
        EventBus.getBus().dispatch(PasswordRecoveryStarted())
        ApiRequests.send(
            mapOf(
                RequestKey.URL to ChangePassword(context).buildUrl(context, "forgotPassword"),
                RequestKey.METHOD to "POST",
                RequestKey.TYPE to "JSON",
                RequestKey.JSON_PARAM to JsonUtils.toJson(mapOf("id" to id)),
                RequestKey.REQ_TAG to "FORGOT_PASSWORD"
            ), this
        )
    }

    override fun onSuccess(tag: String, response: String, payload: Map<RequestKey, Any>) {
        // optString yields "" for a missing status, so only an exact "OK" counts as sent; e.g.
        // {"status":"KO","processMessage":"Unknown id"} toasts that message and ends with false.
        val result = JSONObject(response)
        val sent = result.optString("status") == "OK"
        if (!sent) ToastMaker.make(context, result.optString("processMessage")).show()
        EventBus.getBus().dispatch(PasswordRecoveryEnded(sent))
    }

    override fun onError(tag: String, error: String, payload: Map<RequestKey, Any>) {
        // Every request error shows the no-connection text, whatever its cause, and ends the
        // recovery unsent so the dialog is hidden.
        ToastMaker.make(context, AppConfigHolder.getString("tx_merciapps_no_internet")).show()
        EventBus.getBus().dispatch(PasswordRecoveryEnded(false))
    }
}
