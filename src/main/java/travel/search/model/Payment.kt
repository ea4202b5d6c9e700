package travel.search.model

/** The payment card choice of the form, offered per country. */
class PaymentInfo(
    var countryCode: String = "",
    var isEnabled: Boolean = false,
    var option: PaymentOption? = null,
)

/** One payment card: its label and the key sent with the search. */
class PaymentOption(var label: String = "", var requestKey: String = "") : GsonParcelable() {
    companion object {
        @JvmField val CREATOR = GsonCreator(PaymentOption::class.java)
    }
}

enum class PaymentType { MILES, CASH_AND_MILES, CASH_AND_CARD }

/** One row of the miles-and-cash choice. */
class MilesAndCashOption @JvmOverloads constructor(
    var type: PaymentType = PaymentType.CASH_AND_CARD,
    var label: String = "",
) : GsonParcelable() {
    var disabled: Boolean = false
    var disabledReason: String = ""

    fun isRestricted(): Boolean = disabled

    companion object {
        @JvmField val CREATOR = GsonCreator(MilesAndCashOption::class.java)
    }
}

class PriceRange(var min: Int = 0, var max: Int = 0)
