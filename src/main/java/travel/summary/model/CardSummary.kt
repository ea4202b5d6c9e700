package travel.summary.model

/** A dynamic home card as listed by the card service: shown when active or visible. */
data class CardSummary(val title: String = "", val isActive: Boolean = false, val isVisible: Boolean = false)
