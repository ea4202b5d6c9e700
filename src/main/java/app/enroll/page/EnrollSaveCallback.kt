/*
 * Callback for the enroll save request, which calls fetchData before anything else. A failed save
 * does nothing more. On success it shows a toast, then branches on whether an ID came back and on
 * the profile type: it opens forgot-password, logs in with the new ID and the entered password, or
 * closes the screen.
 */
package app.enroll.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.config.AppConfigHolder
import app.enroll.presenter.EnrollPresenter
import app.enroll.user.UserContentObject
import app.init.AppInitializer
import app.events.EventBus
import app.ui.action.CustomButtonsAction
import app.ui.action.TripListModifiedEvent
import app.toast.ToastMaker
import androidx.core.os.bundleOf
import java.lang.ref.WeakReference

class EnrollSaveCallback(
        private val presenter: EnrollPresenter,
        private val controller: EnrollPageController,
        private val user: UserContentObject
) : (Boolean, String?) -> Unit {

    override fun invoke(isSuccess: Boolean, merciCustomerID: String?) {
        presenter.fetchData()
        if (isSuccess) {
            ToastMaker.makeText(
                    controller.context,
                    AppConfigHolder.getString("tx_merciapps_loyalty_user_enroll_success")
            ).show()
            // Without an ID there is no login, and the screen is closed instead.
            if (merciCustomerID != null) {
                if (AppConfigHolder.getValue("profileType") == "ATALMS") {
                    controller.openForgotPassword()
                } else {
                    // A successful login posts two events in order: a trip-list change carrying
                    // isLoggedIn=true and a weak reference to the activity, then a
                    // CustomButtonsAction. A failed login posts nothing.
                    AppInitializer.getInstance().login(merciCustomerID, user.password) { result: Boolean ->
                        if (result) {
                            val bundle: Bundle = bundleOf("isLoggedIn" to true)
                            EventBus.getInstance().post(
                                    TripListModifiedEvent("ENROLL_FRAGMENT", "VIEW_PROFILE",
                                            WeakReference<AppCompatActivity>(controller.activity), bundle)
                            )
                            EventBus.getInstance().post(CustomButtonsAction())
                        }
                    }
                }
            } else {
                controller.activity.onBackPressed()
            }
        }
    }
}
