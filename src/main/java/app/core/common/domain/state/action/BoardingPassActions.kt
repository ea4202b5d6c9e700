package app.core.common.domain.state.action

import app.core.shared.model.BoardingPass
import org.rekotlin.Action

/** The stored boarding passes changed (the check-in page sent new ones). */
data class BoardingPassListAction(val boardingPasses: List<BoardingPass>) : Action

/** The boarding-pass pages show the stored passes again. */
data class BoardingPassRefreshAction(val boardingPasses: List<BoardingPass>) : Action
