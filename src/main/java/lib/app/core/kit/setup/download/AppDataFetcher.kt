package lib.app.core.kit.setup.download

import android.content.Context
import java.io.IOException

/**
 * Makes the app data of a config ready: it ships as the asset www/custom/json/<configName>_appdata.json,
 * so the answer is whether that asset can be opened.
 */
object AppDataFetcher {
    @JvmStatic
    fun fetch(context: Context, configName: String, onResult: (Boolean) -> Unit) {
        val available = try {
            context.assets.open("www/custom/json/${configName}_appdata.json").close()
            true
        } catch (e: IOException) {
            false
        }
        onResult(available)
    }
}
