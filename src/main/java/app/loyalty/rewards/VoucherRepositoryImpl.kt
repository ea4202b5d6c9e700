/*
 * Declares VoucherRepositoryImpl as a VoucherRepository with an empty class body.
 */
package app.loyalty.rewards

import app.voucher.view.VoucherRepository

class VoucherRepositoryImpl : VoucherRepository
