/*
 * Hands the callback straight to PaxInfoFactory.fetchPassengers, so the profile list reaches the
 * caller only through that callback.
 */
package com.airline.app.home.database

import app.browser.PaxInfoFactory
import com.airline.app.home.worker.ProfileDbWorker
import shared.platform.core.data.model.profile.ProfileData

/** The profiles stored at sign-in (DB_USERPROFILES). */
class ProfileDbWorkerImpl : ProfileDbWorker {
    override fun fetchProfiles(callback: (ArrayList<ProfileData>) -> Unit) = PaxInfoFactory.fetchPassengers(callback)
}
