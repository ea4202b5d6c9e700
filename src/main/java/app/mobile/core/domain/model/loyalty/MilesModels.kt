package app.mobile.core.domain.model.loyalty

/** A month of the miles statement (title as shown, e.g. "November 2026"). */
data class MilesCategory(val title: String)

/** One activity of a month: its date and what it was (flight, partner, redemption). */
data class MilesKey(val date: String, val description: String)

/** The miles of one kind (award, tier) that an activity earned or spent. */
data class MilesItem(val type: String, val value: String)
