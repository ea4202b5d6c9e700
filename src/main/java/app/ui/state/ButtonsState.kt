package app.ui.state

import app.mobile.modules.shared.components.buttons.CustomButton

/** The page buttons of the bottom bar, from the config "customButtons". */
data class ButtonsState(val buttons: List<CustomButton> = emptyList()) {
    fun withButtons(buttons: List<CustomButton>): ButtonsState = copy(buttons = buttons)
}
