/*
 * Drops voucher codes named in the comma-separated restricted string, then turns VCHR into SNAK
 * and DRNK. VCHR itself is removed and SNAK is added, while DRNK is added only if none is already
 * present. Kept items retain their untrimmed text.
 */
package app.boardingpass.voucher

object VoucherFilter {
    fun filterVouchers(tempVoucherItems: List<String>, restrictedParam: String): ArrayList<String> {
        val voucherItems = ArrayList<String>()

        var hasDrinkVoucher = false
        var hasAnyVoucher = false
        val restrictedItems = ArrayList<String>()
        val restrictedList = restrictedParam.split(',').map { it.trim() }

        for (item in tempVoucherItems) {
            // Both sides are trimmed, as the switch below also compares trimmed values.
            if (!restrictedList.contains(item.trim())) {
                restrictedItems.add(item)
            }
        }

        for (voucherItem in restrictedItems) {
            when (voucherItem.trim()) {
                "FAST", "LNGE" -> voucherItems.add(voucherItem)
                "DRNK" -> {
                    hasDrinkVoucher = true
                    voucherItems.add(voucherItem)
                }

                "VCHR" -> hasAnyVoucher = true
                else -> voucherItems.add(voucherItem)
            }
        }

        when {
            // For example, [DRNK, VCHR, FAST] with "FAST" restricted gives [DRNK, SNAK]. A
            // restricted VCHR adds nothing, since the restriction filter runs first.
            hasDrinkVoucher && hasAnyVoucher -> voucherItems.add("SNAK")
            !hasDrinkVoucher && hasAnyVoucher -> {
                voucherItems.add("SNAK")
                voucherItems.add("DRNK")
            }
        }
        return voucherItems
    }
}
