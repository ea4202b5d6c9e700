package app.config.error

/** One entry of the error list: the text shown for an error code. */
class ErrorMessage(val message: String) {
    val value: String
        get() = message
}
