package app.mobile.core.domain.redux.state

import android.graphics.Bitmap
import app.mobile.core.domain.model.loyalty.MilesObject
import shared.platform.core.data.model.profile.ProfileData

/**
 * The loyalty slice of the store: the stored profiles (with the profile page's images) and the
 * miles statement with its title and whether its last load succeeded.
 */
data class LoadResult(
    val isSuccess: Boolean = false,
    val title: String? = null,
    val miles: MilesObject = MilesObject(),
    val profiles: List<ProfileData> = emptyList(),
    val firstBitmap: Bitmap? = null,
    val secondBitmap: Bitmap? = null
) {
    fun isEmpty(): Boolean = profiles.isEmpty()

    fun hasProfiles(): Boolean = profiles.isNotEmpty()
}
