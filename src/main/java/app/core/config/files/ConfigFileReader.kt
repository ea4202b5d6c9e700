package app.core.config.files

import android.content.Context
import app.logging.AppLog
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import java.io.IOException
import java.util.Properties

/** Reads the app's asset files: a properties file (e.g. www/config.properties) or a text file. */
object ConfigFileReader {

    @JvmField val reader: ConfigFileReader = this

    /** The properties of the asset at [path]; empty when it is missing or unreadable. */
    fun loadProperties(context: Context, path: String): Properties {
        val properties = Properties()
        try {
            context.assets.open(path).use { properties.load(it) }
        } catch (e: IOException) {
            AppLog.logException(e)
        }
        return properties
    }

    fun read(context: Context, path: String): Properties = loadProperties(context, path)

    fun readProperties(context: Context, path: String): Properties = loadProperties(context, path)

    /** The text of the asset at [path]; empty when it is missing. */
    fun readText(context: Context, path: String): String = JsonUtils.readAssetFile(context, path) ?: ""
}
