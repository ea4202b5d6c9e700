package app.core.store.states

/** The forgotten-password page: a reset request running, and whether the reset e-mail was sent. */
data class PasswordRecoveryState(val isLoading: Boolean = false, val isSent: Boolean = false)
