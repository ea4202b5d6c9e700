package app.model.upgrade

/** The optional-upgrade window: from and until when the prompt is held back, and how often it was shown. */
data class UpgradeInfo(val windowStart: Long, val windowEnd: Long, val shownCount: Int)
