package app.ui.action

import app.mobile.modules.shared.components.buttons.CustomButton
import org.rekotlin.Action

/** Replaces the page buttons of the bottom bar. */
data class ButtonsUpdateAction(val buttons: List<CustomButton>) : Action
