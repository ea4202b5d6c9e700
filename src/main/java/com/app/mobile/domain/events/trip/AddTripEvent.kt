package com.app.mobile.domain.events.trip

import org.rekotlin.Action

/** The add-trip dialog was closed. */
class AddTripEvent : Action
