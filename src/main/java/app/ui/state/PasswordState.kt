package app.ui.state

/** The new-password page: a change request running, and whether the password was changed. */
data class PasswordState(val isLoading: Boolean = false, val isChanged: Boolean = false)
