package app.enroll.view

import app.enroll.user.CityOption
import app.enroll.user.ConfigData
import app.enroll.user.EnrollUserObject
import app.enroll.user.StateOption

/** The loyalty server's enrolment services: the form's lists, states, cities, and the enrolment itself. */
interface LoyaltyConfigSource {
    fun fetchConfigData(callback: (Boolean, ConfigData?) -> Unit)
    fun fetchStates(countryCode: String, callback: (Boolean, ArrayList<StateOption>?) -> Unit)
    fun fetchCities(state: String?, countryCode: String, callback: (Boolean, ArrayList<CityOption>?) -> Unit)
    fun enrollUser(params: EnrollUserObject, callback: (Boolean, String?) -> Unit)
}
