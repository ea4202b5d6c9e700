package travel.search.model

import java.util.ArrayList

/**
 * The cheapest fares per day of one low-fare search: the fares, their currency, the day the
 * search started from and the trip type, the number of days a cached copy stays in use, and the
 * fares by day ("yyyy-MM-dd").
 */
class LowFareData(
    fares: List<FarePrice>?,
    currency: String?,
    startDate: String?,
    tripType: String?,
    val refreshDays: Int,
    lowFareList: Map<String, FarePrice>?,
) {
    val fares: ArrayList<FarePrice> = ArrayList(fares.orEmpty())
    val currency: String = currency.orEmpty()
    val startDate: String = startDate.orEmpty()
    val tripType: String = tripType.orEmpty()
    val lowFareList: Map<String, FarePrice> = lowFareList ?: this.fares.associateBy { it.date }
}

/** One day's cheapest fare: amount in currency, or in miles. */
class FarePrice(
    val date: String = "",
    private val amount: Double = 0.0,
    private val currency: String = "",
    val miles: Long = 0L,
) {
    fun getAmount(): Double = amount
    fun getCurrency(): String = currency
    fun getFormattedPrice(): String = String.format(java.util.Locale.US, "%s %.0f", currency, amount)
}
