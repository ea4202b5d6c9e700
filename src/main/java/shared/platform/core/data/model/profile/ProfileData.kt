package shared.platform.core.data.model.profile

import android.os.Parcel
import android.os.Parcelable
import app.common.base.profile.PassportInfo
import app.shared.base.profile.ProfilePreferences
import com.google.gson.Gson

/**
 * A loyalty member's profile: parsed from the profile response, kept as a Gson list under
 * DB_USERPROFILES and handed to the profile pages as a Parcelable (its JSON text).
 * Some values are read under more than one name; each alias reads and writes the one field:
 * ffNumber = frequentFlyerProgramme (the programme code FF trip retrieval sends as airline code),
 * userKey = ffLastName = frequentFlyerNumber (the FF account number), pnr = lastName,
 * accountId = name = firstName, mileBalance = miles, tierStatus = tierLevel = loyaltyTier,
 * id = memberId.
 */
class ProfileData : Parcelable {
    var title: String? = null
    var firstName: String = ""
    var middleName: String? = null
    var lastName: String = ""
    var suffix: String? = null
    var dateOfBirth: String? = null
    var gender: String? = null
    var nationality: String? = null
    var email: String? = null
    var mobileNumber: PhoneNumber? = null
    var address: Address? = null
    var billingAddress: Address? = null
    var frequentFlyerProgramme: String? = null
    var frequentFlyerNumber: String? = null
    var loyaltyTier: String? = null
    var miles: String? = null
    var memberId: String? = null
    /** Membership validity, yyyyMMdd. */
    var validityDate: String? = null
    var passport: PassportInfo? = null
    var preferences: ProfilePreferences? = null

    var ffNumber: String?
        get() = frequentFlyerProgramme
        set(value) { frequentFlyerProgramme = value }
    var userKey: String?
        get() = frequentFlyerNumber
        set(value) { frequentFlyerNumber = value }
    var ffLastName: String?
        get() = frequentFlyerNumber
        set(value) { frequentFlyerNumber = value }
    var pnr: String
        get() = lastName
        set(value) { lastName = value }
    var accountId: String
        get() = firstName
        set(value) { firstName = value }
    val name: String get() = firstName
    var mileBalance: String?
        get() = miles
        set(value) { miles = value }
    var tierStatus: String?
        get() = loyaltyTier
        set(value) { loyaltyTier = value }
    var tierLevel: String?
        get() = loyaltyTier
        set(value) { loyaltyTier = value }
    val id: String? get() = memberId

    class PhoneNumber {
        var number: String? = null
        var countryCode: String? = null
    }

    class Address {
        var line1: String? = null
        var line2: String? = null
        var city: String? = null
        var state: String? = null
        var postCode: String? = null
        var countryName: String? = null
        var country: Country? = null
    }

    class Country {
        var code: String? = null
        var name: String? = null
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileData> {
            override fun createFromParcel(source: Parcel): ProfileData =
                Gson().fromJson(source.readString(), ProfileData::class.java)

            override fun newArray(size: Int): Array<ProfileData?> = arrayOfNulls(size)
        }
    }
}
