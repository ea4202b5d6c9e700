package app.ui.action

import org.rekotlin.Action
import shared.platform.core.data.model.profile.ProfileData

/**
 * Sets the home welcome card: with a named profile the title becomes subTitle + " " + its name,
 * otherwise the given title. CardsReducer reads them as profile, prefix and defaultName.
 */
data class CardFlowAction(
    @get:JvmName("getProfile") val card: ProfileData? = null,
    @get:JvmName("getPrefix") val subTitle: String? = null,
    @get:JvmName("getDefaultName") val title: String? = null
) : Action
