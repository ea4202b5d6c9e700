package app.cards

import app.travel.mobile.shared.model.cards.CustomCardObject

/** A home card whose button was tapped: the card itself. */
typealias CardAction = CustomCardObject
