package com.dalrotia.mdp.reduxAppStore.ui.action

import org.rekotlin.Action

/** A title / name suffix was picked in its dialog (position in the list). */
class TitleSelectedEvent(val position: Int) : Action

class SuffixSelectedEvent(val position: Int) : Action
