/*
 * Handles the enroll screen's next button by running the mandatory-field check. When the check
 * passes, it either hands off to the controller's next action or advances the pagination and
 * presenter by one step; when it fails, it shows a toast.
 */
package app.enroll.page

import android.view.View
import app.enroll.view.EnrollView
import app.toast.ToastMaker
import app.config.AppConfigHolder

class EnrollButtonClickListener(
        private val enrollView: EnrollView,
        private val pageController: EnrollPageController
) : View.OnClickListener {

    override fun onClick(view: View) {
        pageController.checkMandatoryFields { isValid: Boolean ->
            val presenter = enrollView.controller
            if (isValid) {
                // On the selected step the controller's next action runs, with form data collected
                // first only for the ATALMS profile type.
                if (presenter.currentStep == presenter.getSelectedIndex()) {
                    if (AppConfigHolder.getValue("profileType") == "ATALMS") {
                        pageController.collectFormData()
                    }
                    pageController.onNextClicked()
                } else {
                    // Otherwise the form data is collected and the previous step is marked
                    // complete. The current step is then selected, and the presenter moves one
                    // step on with loading turned off.
                    pageController.collectFormData()
                    enrollView.getPagination().setCompletion(
                            presenter.currentStep - 1
                    )
                    enrollView.getPagination().setSelection(presenter.currentStep)
                    presenter.dispatchStep(presenter.currentStep + 1)
                    presenter.dispatchLoading(false)
                }
            } else {
                ToastMaker.makeText(
                        pageController.context,
                        AppConfigHolder.getString("tx_merciapps_loyalty_fill_mandatory_fields")
                ).show()
            }
        }
    }
}
