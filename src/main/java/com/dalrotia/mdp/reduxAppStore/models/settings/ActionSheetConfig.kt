package com.dalrotia.mdp.reduxAppStore.models.settings

/** How a selection sheet is shown: its title. */
data class ActionSheetConfig(val title: String = "")
