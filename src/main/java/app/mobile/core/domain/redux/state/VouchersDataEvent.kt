package app.mobile.core.domain.redux.state

import app.mobile.core.domain.model.loyalty.Voucher

/** The vouchers page's slice of the store: loading, and the member's vouchers once read. */
data class VouchersDataEvent(val isLoading: Boolean = false, val vouchers: ArrayList<Voucher> = ArrayList())
