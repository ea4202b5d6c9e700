package app.home.contract

import shared.platform.core.data.model.profile.ProfileData

/** The home page's source of the member's profiles (the billing city of the partner card). */
interface SearchStore {
    fun loadProfiles(callback: (List<ProfileData>) -> Unit)
}
