package app.mobile.core.domain.model.loyalty

/** One of the member's vouchers, as the voucher list reply gives it. */
data class Voucher(
    val code: String? = null,
    val description: String? = null,
    val expiryDate: String? = null,
    val status: String? = null
)
