package com.app.mobile.domain.trip.booking

/** The traveller a tracked booking is registered under. */
class BookingReferenceEntry(var lastName: String = "", var firstName: String = "")
