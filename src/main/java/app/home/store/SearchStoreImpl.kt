/*
 * Supplies the home page's profiles by passing the callback straight to
 * PaxInfoFactory.fetchPassengers.
 */
package app.home.store

import app.browser.PaxInfoFactory
import app.home.contract.SearchStore
import shared.platform.core.data.model.profile.ProfileData

class SearchStoreImpl : SearchStore {
    override fun loadProfiles(callback: (List<ProfileData>) -> Unit) = PaxInfoFactory.fetchPassengers(callback)
}
