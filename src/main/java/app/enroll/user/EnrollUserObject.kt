/*
 * Holds one enrolment applicant's personal details, contact lists, credentials, enrolment settings
 * and consent, and lets it pass between Android components as a Parcelable. writeToParcel writes
 * every field in a fixed order and CREATOR.createFromParcel reads them back in that same order, so
 * any field added, removed or moved must change in both places together. Each nullable list is
 * written as a presence flag, then a size, then its elements. Consent is written as a flag
 * followed by its own record. The alias properties let form code use its own names while reading
 * and writing the same backing fields.
 */
package app.enroll.user

import android.os.Parcel
import android.os.Parcelable

/**
 * id, actionType, memberType and commLanguage are private, so they can only be set through the
 * constructor, deepCopy or createFromParcel. consent defaults to a new UserConsentObject, so a
 * freshly built object parcels with a consent record rather than a null flag.
 */
data class EnrollUserObject(
    private var id: String = "",
    var title: String = "",
    var name: String = "",
    var middleName: String = "",
    var surname:  String = "",
    var suffix:  String = "",
    var birthDate: String = "",
    var gender: String = "",
    var nationality: String = "",

    var emails: ArrayList<UserEmailObject>? = null,
    var phones: ArrayList<UserContactObject>? = null,
    var address: ArrayList<UserAddressObject>? = null,
    var simpleContent: ArrayList<UserContentObject>? = null,

    private var actionType: String = "QUICK_ENROLMENT",
    private var memberType: String = "IN",
    private var commLanguage: String = "EN",
    var sourceCode: String = "INTERNET",
    var consent: UserConsentObject? = UserConsentObject(),
    var emailaddress: String = ""
): Parcelable {
    // The enrolment form sets these names; they are the fields above.
    var nameTitle: String
        get() = title
        set(value) { title = value }
    var nameSuffix: String
        get() = suffix
        set(value) { suffix = value }
    var firstName: String
        get() = name
        set(value) { name = value }
    var lastName: String
        get() = surname
        set(value) { surname = value }
    var dateOfBirth: String
        get() = birthDate
        set(value) { birthDate = value }
    /**
     * The alias returns the same list reference as address, so adding to one is seen through the
     * other.
     */
    var addresses: ArrayList<UserAddressObject>?
        get() = address
        set(value) { address = value }
    var credentials: ArrayList<UserContentObject>?
        get() = simpleContent
        set(value) { simpleContent = value }
    var enrollSource: String
        get() = sourceCode
        set(value) { sourceCode = value }

    /**
     * Zero tells the Parcel framework that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is not passed on: each nested writeToParcel receives 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(title)
            writeString(name)
            writeString(middleName)
            writeString(surname)
            writeString(suffix)
            writeString(birthDate)
            writeString(gender)
            writeString(nationality)
            // The flag keeps an empty list apart from null. Two emails write 1, 2 and then two
            // email records. An empty list writes 1, 0. A null list writes only 0. The reader
            // turns these back into a two-item list, an empty list and null.
            if (emails != null) {
                writeInt(1)
                writeInt(emails!!.size)
                for (email in emails!!) {
                    email.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }
            if (phones != null) {
                writeInt(1)
                writeInt(phones!!.size)
                for (phone in phones!!) {
                    phone.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }
            if (address != null) {
                writeInt(1)
                writeInt(address!!.size)
                for (addr in address!!) {
                    addr.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }

            if (simpleContent != null) {
                writeInt(1)
                writeInt(simpleContent!!.size)
                for (content in simpleContent!!) {
                    content.writeToParcel(dest, 0)
                }
            } else {
                writeInt(0)
            }

            // These settings come after the four lists, so the reader must finish all list blocks
            // before reading them.
            writeString(actionType)
            writeString(memberType)
            writeString(commLanguage)
            writeString(sourceCode)
            // Without the flag the reader could not tell whether a consent record follows.
            if (consent != null) {
                writeInt(1)
                consent!!.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
            writeString(emailaddress)
        }
    }

    // Deep copy: nested lists and the consent object are copied element by element
    fun deepCopy(): EnrollUserObject {
        // The string fields are passed through as they are, since Kotlin strings are immutable. A
        // null list or a null consent stays null.
        return EnrollUserObject(
            id, title, name, middleName, surname, suffix, birthDate,
            gender, nationality,
            emails?.map { it.copy() } as ArrayList<UserEmailObject>?,
            phones?.map { it.copy() } as ArrayList<UserContactObject>?,
            address?.map { it.copy() } as ArrayList<UserAddressObject>?,
            simpleContent?.map { it.copy() } as ArrayList<UserContentObject>?,
            actionType, memberType, commLanguage, sourceCode, consent?.copy(), emailaddress)
    }

    companion object CREATOR : Parcelable.Creator<EnrollUserObject> {
        override fun createFromParcel(parcel: Parcel): EnrollUserObject {
            // A null string read from the parcel becomes empty. writeToParcel writes only non-null
            // strings, so this applies only to a parcel written some other way.
            val id = parcel.readString() ?: ""
            val title = parcel.readString() ?: ""
            val name = parcel.readString() ?: ""
            val middleName = parcel.readString() ?: ""
            val surname = parcel.readString() ?: ""
            val suffix = parcel.readString() ?: ""
            val birthDate = parcel.readString() ?: ""
            val gender = parcel.readString() ?: ""
            val nationality = parcel.readString() ?: ""
            var emails: ArrayList<UserEmailObject>? = null
            // This must mirror the writer: read the flag, and only when it is non-zero read the
            // count and exactly that many records. Reading a count for a 0 flag would shift every
            // later field.
            if (parcel.readInt() != 0) {
                emails = ArrayList<UserEmailObject>()
                val count = parcel.readInt()
                // A count of 0 gives an empty list, not null.
                for (i in 0 until count) {
                    val email = UserEmailObject.createFromParcel(parcel)
                    emails.add(email)
                }
            }
            var phones: ArrayList<UserContactObject>? = null
            if (parcel.readInt() != 0) {
                phones = ArrayList<UserContactObject>()
                val count = parcel.readInt()
                for (i in 0 until count) {
                    val phone = UserContactObject.createFromParcel(parcel)
                    phones.add(phone)
                }
            }
            var address: ArrayList<UserAddressObject>? = null
            if (parcel.readInt() != 0) {
                address = ArrayList<UserAddressObject>()
                val count = parcel.readInt()
                for (i in 0 until count) {
                    val addr = UserAddressObject.createFromParcel(parcel)
                    address.add(addr)
                }
            }
            var simpleContent: ArrayList<UserContentObject>? = null
            if (parcel.readInt() != 0) {
                simpleContent = ArrayList<UserContentObject>()
                val count = parcel.readInt()
                for (i in 0 until count) {
                    val content = UserContentObject.createFromParcel(parcel)
                    simpleContent.add(content)
                }
            }
            // A null read here falls back to an empty string, not to the constructor defaults such
            // as "QUICK_ENROLMENT" or "IN".
            val actionType = parcel.readString() ?: ""
            val memberType = parcel.readString() ?: ""
            val commLanguage = parcel.readString() ?: ""
            val sourceCode = parcel.readString() ?: ""
            // A 0 flag leaves consent null, whereas the constructor default would create a new
            // UserConsentObject.
            var consent: UserConsentObject? = null
            if (parcel.readInt() != 0) {
                consent = UserConsentObject.createFromParcel(parcel)
            }
            val emailaddress = parcel.readString() ?: ""
            // Arguments follow the constructor's order, which is the same order the fields were
            // written in.
            return EnrollUserObject(
                id, title, name, middleName, surname, suffix,
                birthDate, gender, nationality,
                emails, phones, address, simpleContent,
                actionType, memberType, commLanguage,
                sourceCode, consent, emailaddress
            )
        }

        /**
         * Gives the framework a typed array of nulls for it to fill.
         */
        override fun newArray(size: Int): Array<EnrollUserObject?> {
            return arrayOfNulls(size)
        }
    }
}
