package common.data.currency

import dapi.sdk.model.CurrencyDictionaryItem
import java.math.BigDecimal

/** Shows an amount given in the currency's smallest unit, with the currency's decimal places. */
class CurrencyFormatter private constructor() {
    fun formatCurrencyValue(value: Long, currency: CurrencyDictionaryItem): CharSequence {
        val amount = BigDecimal.valueOf(value, currency.decimalPlaces ?: 0).toPlainString()
        return if (currency.name.isNullOrEmpty()) amount else "${currency.name} $amount"
    }

    companion object {
        private val instance = CurrencyFormatter()

        @JvmStatic fun getInstance(): CurrencyFormatter = instance
    }
}
