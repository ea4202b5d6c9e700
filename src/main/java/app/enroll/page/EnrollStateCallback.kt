/*
 * Callback for one country's state-list request. Success with a list enables the state field, dims
 * the city field and hands the states to the presenter; success with a null list changes nothing.
 * On failure the state field is dimmed, the city field is enabled and cities are loaded for the
 * whole country. fetchData runs in every case.
 */
package app.enroll.page

import app.enroll.presenter.EnrollPresenter
import app.enroll.user.StateOption

class EnrollStateCallback(
        private val presenter: EnrollPresenter,
        private val controller: EnrollPageController,
        private val countryCode: String
) : (Boolean, ArrayList<StateOption>?) -> Unit {

    override fun invoke(isSuccess: Boolean, states: ArrayList<StateOption>?) {
        if (isSuccess) {
            if (states != null) {
                controller.setFieldDimmed("RESIDENCE_STATE", false)
                controller.setFieldDimmed("RESIDENCE_CITY", true)
                presenter.dispatchStateList(states)
            }
        } else {
            controller.setFieldDimmed("RESIDENCE_STATE", true)
            controller.setFieldDimmed("RESIDENCE_CITY", false)
            controller.loadCityList(countryCode)
        }
        presenter.fetchData()
    }
}
