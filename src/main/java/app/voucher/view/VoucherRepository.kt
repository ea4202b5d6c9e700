package app.voucher.view

/** Where the vouchers page keeps its vouchers (the store holds them; nothing more is kept). */
interface VoucherRepository
