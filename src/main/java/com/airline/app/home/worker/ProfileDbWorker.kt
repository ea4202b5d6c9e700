package com.airline.app.home.worker

import shared.platform.core.data.model.profile.ProfileData

/** Reads the stored member profiles. */
interface ProfileDbWorker {
    fun fetchProfiles(callback: (ArrayList<ProfileData>) -> Unit)
}
