/*
 * Holds the enrolment page's lists, choices, entered values and page count across page changes. It
 * links the page's callbacks to the store's enrolment state through abstract hooks. Assigning any
 * on-callback stores it and hands it to the matching hook, so the store can call it. Moving to
 * another page sets the step, dispatches it, rebuilds the form and refills it from enrollUserData.
 */
package app.enroll.presenter

import app.enroll.user.ConfigData
import app.enroll.user.EnrollUserObject
import app.enroll.user.FormData
import app.enroll.user.FormOption
import app.enroll.user.FormSection
import com.dalrotia.mdp.reduxAppStore.models.enroll.EnrollUserData
import com.dalrotia.mdp.reduxAppStore.models.enroll.GenderOption
import com.dalrotia.mdp.reduxAppStore.models.enroll.ListSelection

/**
 * What the enrolment page keeps while its pages change: the lists of the config, the choices made,
 * the values entered, the page count, and the page's callbacks, which the store's enrolment state
 * (EnrollPresenter) calls.
 */
abstract class EnrollPageState {
    var phoneCountryList: ArrayList<FormOption> = ArrayList()
    var countryList: ArrayList<FormOption> = ArrayList()
    var nationalityList: ArrayList<FormOption> = ArrayList()
    var suffixList: ArrayList<FormSection> = ArrayList()
    var genderList: ArrayList<GenderOption>? = null
    var selectedTitle = ListSelection()
    var selectedSuffix = ListSelection()
    var cityCode = ""
    var cityName = ""
    var stateCode = ""
    var stateName = ""
    var countryCode = ""
    var phoneCountryName = ""
    var gender = ""
    var dateOfBirth = ""
    var totalSteps = 0
    var isPageInitialized = false
    var enrollUserData = EnrollUserData()

    var onSetUpDynamicUI: () -> Unit = {}
        set(value) { field = value; setInitializeCallback(value) }
    var onSetUpConfigData: (ConfigData?) -> Unit = {}
        set(value) { field = value; setConfigDataCallback(value) }
    /**
     * The hook gets a wrapper: when the store's form data has enrollData, it is merged into
     * enrollUserData before the page callback sees it.
     */
    var onPopulateFieldData: (EnrollUserData) -> Unit = {}
        set(value) {
            field = value
            setFieldDataCallback { formData -> formData.enrollData?.let { enrollUserData.enrollData = it }; value(enrollUserData) }
        }
    var onSetUpGenderButtons: () -> Unit = {}
        set(value) { field = value; setGenderButtonsCallback(value) }
    var onShowLoadingDialog: () -> Unit = {}
        set(value) { field = value; setShowLoadingCallback(value) }
    var onHideLoadingDialog: () -> Unit = {}
        set(value) { field = value; setHideLoadingCallback(value) }

    /**
     * Read and written by showPage; where it is stored is up to the subclass.
     */
    abstract var currentStep: Int
    abstract fun dispatchStep(step: Int)
    abstract fun dispatchLoading(show: Boolean)
    abstract fun enroll(enrollData: EnrollUserObject)
    abstract fun setInitializeCallback(callback: () -> Unit)
    abstract fun setConfigDataCallback(callback: (ConfigData?) -> Unit)
    abstract fun setFieldDataCallback(callback: (FormData) -> Unit)
    abstract fun setGenderButtonsCallback(callback: () -> Unit)
    abstract fun setShowLoadingCallback(callback: (() -> Unit)?)
    abstract fun setHideLoadingCallback(callback: (() -> Unit)?)

    /** The values entered so far, kept in the store too. */
    fun updateEnrollData(enrollData: EnrollUserObject) {
        // Kept here first so that the next page rebuild refills the fields from it.
        enrollUserData.enrollData = enrollData
        enroll(enrollData)
    }

    fun showLoading() = dispatchLoading(true)

    /** The next / previous page: the form is built again for it. */
    fun goToNextPage() = showPage(currentStep + 1)

    fun goToPreviousPage() = showPage(currentStep - 1)

    /**
     * The step is set and dispatched before the form is rebuilt, and filling comes after the
     * rebuild, so the new fields receive the values.
     */
    private fun showPage(step: Int) {
        currentStep = step
        dispatchStep(step)
        onSetUpDynamicUI()
        onPopulateFieldData(enrollUserData)
    }
}
