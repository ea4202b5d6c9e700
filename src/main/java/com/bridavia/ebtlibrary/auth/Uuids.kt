package com.bridavia.ebtlibrary.auth

import java.util.UUID

/** A full UUID string, or a 16-bit one ("fff0") on the Bluetooth base UUID. */
fun String.toUuid(): UUID =
    if (length == 4) UUID.fromString("0000$this-0000-1000-8000-00805f9b34fb") else UUID.fromString(this)
