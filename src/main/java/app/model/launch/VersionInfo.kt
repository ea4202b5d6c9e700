package app.model.launch

/** The latest app version on the store, whether it must be installed, and the optional-upgrade message. */
data class VersionInfo(val version: String = "", val forceUpgrade: String = "false", val message: String = "")
