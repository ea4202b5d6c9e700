package com.dalrotia.mdp.uikit.tabselector

/** One tab of a TabSelector: its text, an optional line below it, and whether it is selected. */
class TabItem(val text: String, val subText: String = "", var isSelected: Boolean = false)
