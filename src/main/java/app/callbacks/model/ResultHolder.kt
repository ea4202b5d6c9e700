package app.callbacks.model

/** One stored row of the key/value store: its key and text value. */
class ResultHolder(val key: String, val value: String?)
