package com.travel.app.loginpage

/** OAuth tokens of a signed-in member (stored encrypted under OAUTH_DATA). */
data class AuthData(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val tokenId: String? = null,
    val expiresIn: String? = null
)
