package app.client.core.login

import android.util.Patterns

/** Field checks of the login page. */
fun isUsernameEmpty(username: String?): Boolean = username.isNullOrEmpty()

fun isPasswordProvided(password: String?): Boolean = !password.isNullOrEmpty()

/** A member may sign in with a phone number instead of the id the config's pattern describes. */
fun isPhoneNumber(username: String?): Boolean =
    username != null && Patterns.PHONE.matcher(username).matches()
