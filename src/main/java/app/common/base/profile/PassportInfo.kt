package app.common.base.profile

/** The passport part of a member profile (ProfileData.passport). */
class PassportInfo {
    var number: String? = null
    var nationality: String? = null
    var issuingCountry: String? = null
    var issueDate: String? = null
    var expiryDate: String? = null
}
