package com.travel.app.loginpage

import org.json.JSONObject

/** Reads the profile token out of the profile-token reply; null when the reply has none. */
object ProfileTokenParser {
    @JvmStatic
    fun parse(response: String): String? =
        runCatching { JSONObject(response).optString("token") }.getOrNull()?.takeIf { it.isNotEmpty() }
}
