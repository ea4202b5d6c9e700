package app.dalnozo.miles

import org.rekotlin.Action

/** A claim for missing miles was accepted by the server. */
object ClaimMilesSubmittedEvent : Action
