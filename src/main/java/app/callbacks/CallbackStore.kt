package app.callbacks

/** The key/value store under its other name. */
typealias CallbackStore = DatabaseReader
