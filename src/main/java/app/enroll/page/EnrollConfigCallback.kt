/*
 * Callback for the configuration request. A received config goes to the presenter, fetchData
 * always runs, and a failed or null result then leaves the screen through onBackPressed.
 */
package app.enroll.page

import app.enroll.presenter.EnrollPresenter
import app.enroll.user.ConfigData

class EnrollConfigCallback(
        private val presenter: EnrollPresenter,
        private val controller: EnrollPageController
) : (Boolean, ConfigData?) -> Unit {

    override fun invoke(isSuccess: Boolean, config: ConfigData?) {
        if (isSuccess && config != null) {
            presenter.dispatchConfigData(config)
        }
        presenter.fetchData()
        if (!isSuccess || config == null) {
            controller.activity.onBackPressed()
        }
    }
}
