/*
 * Exposes the site file www/config.properties, loaded through ConfigFileReader, either as
 * Properties or as a plain map.
 */
package app.checkin.params

import android.content.Context
import app.core.config.files.ConfigFileReader
import java.util.Properties

/** The site's identifiers, such as EXTERNAL_ID, from www/config.properties. */
class IdentifierProvider {
    companion object {
        /**
         * Properties already is a Map<Any, Any>, so the same object comes back.
         */
        fun getIdentifierMap(context: Context): Map<Any, Any> = getProperties(context)

        fun getProperties(context: Context): Properties =
            ConfigFileReader.loadProperties(context, "www/config.properties")
    }
}
