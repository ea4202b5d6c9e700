package app.ui.state

import app.enroll.user.CityOption
import app.enroll.user.ConfigData
import app.enroll.user.FormData
import app.enroll.user.StateOption

/** The enrolment form's slice of the store: loading, page, entered values and the lists read so far. */
data class EnrollState(
    val isLoading: Boolean = false,
    val isInitialized: Boolean = false,
    val step: Int = 1,
    val formData: FormData = FormData(),
    val stateList: ArrayList<StateOption>? = null,
    val cityList: ArrayList<CityOption>? = null,
    val configData: ConfigData? = null
)
