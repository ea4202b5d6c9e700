package app.voucher.view

/** The member's activities between two dates (yyyy-MM-dd), as the server's JSON. */
interface ActivitiesServiceContract {
    fun fetchActivities(userName: String, password: String, startDate: String, endDate: String, callBack: (Boolean, String) -> Unit)
}

/** The member's expiring tier points, as the server's JSON. */
interface PointsServiceContract {
    fun fetchPoints(userId: String, pin: String, callBack: (Boolean, String) -> Unit)
}

/** The member's vouchers, as the server's JSON. */
interface VoucherDataSource {
    fun fetchVouchers(userName: String, password: String, callBack: (Boolean, String) -> Unit)
}
