/*
 * Callback for a city-list request. Only a success that carries a list enables the residence city
 * field and hands the cities to the presenter; fetchData runs in every case.
 */
package app.enroll.page

import app.enroll.presenter.EnrollPresenter
import app.enroll.user.CityOption

class EnrollCityCallback(
        private val presenter: EnrollPresenter,
        private val controller: EnrollPageController,
        private val countryCode: String,
        private val stateCode: String
) : (Boolean, ArrayList<CityOption>?) -> Unit {

    override fun invoke(isSuccess: Boolean, cities: ArrayList<CityOption>?) {
        if (isSuccess && cities != null) {
            controller.setFieldDimmed("RESIDENCE_CITY", false)
            presenter.dispatchCityList(cities)
        }
        presenter.fetchData()
    }
}
