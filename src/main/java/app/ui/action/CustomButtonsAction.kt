package app.ui.action

import org.rekotlin.Action

/** Reloads the custom buttons from the config. */
class CustomButtonsAction : Action
