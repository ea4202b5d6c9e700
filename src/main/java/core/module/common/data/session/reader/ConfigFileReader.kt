package core.module.common.data.session.reader

import app.callbacks.DatabaseReader
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.google.gson.reflect.TypeToken
import shared.platform.core.data.model.profile.ProfileData

/** The signed-in user's stored profile: the first of DB_USERPROFILES (nothing when none is stored). */
object ConfigFileReader {
    fun load(onLoaded: (ProfileData) -> Unit) {
        DatabaseReader.read("DB_USERPROFILES") { json ->
            val profiles: List<ProfileData>? = json?.let {
                JsonUtils.getGson().fromJson(it, object : TypeToken<List<ProfileData>>() {}.type)
            }
            profiles?.firstOrNull()?.let(onLoaded)
        }
    }
}
