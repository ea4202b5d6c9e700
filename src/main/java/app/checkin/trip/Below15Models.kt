package app.checkin.trip

/** The operational-notification registration of a booking (PUT or DELETE) and its device token. */
class Below15Request(
    var type: String? = null,
    var date: String? = null,
    var bookingRef: String? = null,
    var token: String? = null,
    var details: NotificationDetails? = null
)

/** What a registration asks to be told about, until when, and in which language. */
class NotificationDetails(
    var queryBuilder: QueryBuilder? = null,
    var expiry: String? = null,
    var notificationTypes: List<String>? = null,
    var language: String? = null
)

/** The bookings registered for operational notifications: booking reference to status. */
class Below15BookingReference(var references: HashMap<String, String> = HashMap())
