package app.enroll.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** Parcels an enrolment value as its JSON text. */
abstract class JsonParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))
}

/** Reads back what [JsonParcelable] wrote. */
open class JsonCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}

/** The new member's e-mail (the form sets `email`, the enrolment request reads `emailAddress`: one value). */
data class UserEmailObject(var emailAddress: String = "") : JsonParcelable() {
    var email: String
        get() = emailAddress
        set(value) { emailAddress = value }

    companion object CREATOR : JsonCreator<UserEmailObject>(UserEmailObject::class.java)
}

data class UserContactObject(var countryCode: String = "", var areaCode: String = "", var number: String = "") : JsonParcelable() {
    companion object CREATOR : JsonCreator<UserContactObject>(UserContactObject::class.java)
}

data class UserAddressObject(
    var addressLine: String = "",
    var poBox: String = "",
    var city: String = "",
    var state: String = "",
    var country: String = "",
    var zipCode: String = ""
) : JsonParcelable() {
    companion object CREATOR : JsonCreator<UserAddressObject>(UserAddressObject::class.java)
}

/** The new member's password. */
data class UserContentObject(var password: String = "") : JsonParcelable() {
    companion object CREATOR : JsonCreator<UserContentObject>(UserContentObject::class.java)
}

data class UserConsentObject(var email: Boolean = false) : JsonParcelable() {
    companion object CREATOR : JsonCreator<UserConsentObject>(UserConsentObject::class.java)
}

/** A country, state or city of the enrolment lists (name shown, code sent). */
data class StateOption(val name: String = "", val code: String = "")

data class CityOption(val name: String = "", val code: String = "")

/** A choice of a list (title, nationality, phone country...). */
data class FormOption(val name: String = "", val code: String = "") : JsonParcelable() {
    companion object CREATOR : JsonCreator<FormOption>(FormOption::class.java)
}

/** A name suffix or title as the selection dialogs list it. */
data class FormSection(val name: String = "", val code: String = "") : JsonParcelable() {
    val title: String get() = name

    companion object CREATOR : JsonCreator<FormSection>(FormSection::class.java)
}

data class TitleOption(val name: String = "", val code: String = "")

data class DropdownOption(val name: String = "", val code: String = "")

data class ValidatorOption(val regex: String = "", val message: String = "")

data class CountData(val count: Int = 0)

data class TravelerData(val count: Int = 0)

/** The enrolment form's values between pages. */
data class FormData(var enrollData: EnrollUserObject? = null, var titleIndex: Int? = null, var suffixIndex: Int? = null)

/** The lists of the enrolment form, from the loyalty server's config service. */
data class ConfigData(
    val titles: ArrayList<FormOption> = ArrayList(),
    val suffixes: ArrayList<FormSection> = ArrayList(),
    val countries: ArrayList<FormOption> = ArrayList(),
    val phoneCountries: ArrayList<FormOption> = ArrayList(),
    val genders: ArrayList<com.dalrotia.mdp.reduxAppStore.models.enroll.GenderOption> = ArrayList(),
    val nationalities: ArrayList<FormOption> = ArrayList()
)
