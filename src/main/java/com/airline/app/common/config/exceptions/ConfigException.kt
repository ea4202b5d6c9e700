package com.airline.app.common.config.exceptions

/** The app data or config passed to a loader is not valid. */
class ConfigException(message: String) : Exception(message)
