package app.checkin.trip

/** A trip's registration at the 15below push service: PUT (with details) or DELETE, its booking and the device token. */
data class Below15Request(
    var type: String? = null,
    var date: String? = null,
    var bookingRef: String? = null,
    var token: String? = null,
    var details: NotificationDetails? = null
)

/** What a PUT registers: the language, until when (yyyyMMdd), and which notifications. */
data class NotificationDetails(
    var queryBuilder: QueryBuilder? = null,
    var expiry: String? = null,
    var notificationTypes: List<String>? = null
)

/** The booking references registered at the 15below service (value "SUCCESS"), stored as BELOW15_BOOKING_REFERENCE_DATA. */
data class Below15BookingReference(val references: MutableMap<String, String> = HashMap())
