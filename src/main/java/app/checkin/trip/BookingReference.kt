package app.checkin.trip

import com.app.mobile.domain.trip.booking.BookingReferenceEntry

/** The bookings registered for push tracking (BOOKING_REFERENCE_DATA): booking id to traveller. */
class BookingReference(var bookingReferences: LinkedHashMap<String, BookingReferenceEntry> = LinkedHashMap()) {
    val references: LinkedHashMap<String, BookingReferenceEntry> get() = bookingReferences
}
