package app.shared.base.profile

/** The travel preferences and consents of a member profile (ProfileData.preferences). */
class ProfilePreferences {
    var seat: String? = null
    var meal: String? = null
    var maritalStatus: String? = null
    var consentEmail: String? = null
    var consentEstatement: String? = null
}
