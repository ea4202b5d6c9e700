package com.bridavia.ebtlibrary.auth

import com.google.gson.Gson

/** Reads the JSON payload of the label JWT (no signature check: the EBT server checks it). */
class JwtDecoder {
    val gson: Gson = Gson()

    fun parser(): Gson = gson
}
