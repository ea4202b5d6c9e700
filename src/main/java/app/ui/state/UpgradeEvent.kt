package app.ui.state

import app.model.upgrade.UpgradeInfo

/** The store's upgrade slice: the current optional-upgrade window. */
data class UpgradeEvent(val payload: UpgradeInfo)
