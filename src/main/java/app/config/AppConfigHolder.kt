package app.config

import app.callbacks.DatabaseReader
import app.config.error.ErrorMessage
import org.json.JSONObject

/**
 * Holds the remote config of the app: site params and base params (settings), labels (texts) and
 * the error list (error code -> text). Each is a JSON object of key -> value; the app data JSON
 * carries them as its sections "siteParams", "labels", "errorList" and "baseParams".
 *
 * All read forms look the key up in the same store and give "" when it is absent. Every access
 * form reaches that one store: AppConfigHolder.x, .Companion, .INSTANCE, .LocalizedStrings,
 * .localizedStrings, .localized, .remoteConfig, .config, .instance, RemoteConfig.Companion and
 * LocalizedStrings.Companion.
 */
class AppConfigHolder {

    open class RemoteConfig {

        fun setSiteParams(json: String) = ConfigData.set { siteParams = ConfigData.toMap(json) }
        fun storeSiteParams(json: String) = setSiteParams(json)
        fun setLabels(json: String) = ConfigData.set { labels = ConfigData.toMap(json) }
        fun saveLabels(json: String) = setLabels(json)
        fun setErrorList(json: String) = ConfigData.set { errors = ConfigData.toMap(json) }
        fun saveErrorList(json: String) = setErrorList(json)
        fun setBaseParams(json: String) = ConfigData.set { baseParams = ConfigData.toMap(json) }
        fun saveBaseParams(json: String) = setBaseParams(json)

        /**
         * Reads every section of the app data JSON and stores the sections in the database, where
         * the next start reads them back (DatabaseReader.readResource), then calls onSuccess.
         */
        fun parseAppData(json: String, onSuccess: (() -> Unit)? = null) {
            val data = JSONObject(json)
            ConfigData.set {
                data.optJSONObject("siteParams")?.let { siteParams = ConfigData.toMap(it) }
                data.optJSONObject("labels")?.let { labels = ConfigData.toMap(it) }
                data.optJSONObject("errorList")?.let { errors = ConfigData.toMap(it) }
                data.optJSONObject("baseParams")?.let { baseParams = ConfigData.toMap(it) }
            }
            val sections = listOf("siteParams", "labels", "errorList", "baseParams")
                .filter { data.optJSONObject(it) != null }.associateWith { data.getJSONObject(it).toString() }
            if (sections.isNotEmpty()) DatabaseReader.write(sections) { }
            onSuccess?.invoke()
        }

        /** Takes the whole app data JSON, as parseAppData does. */
        fun saveSiteParams(json: String) = parseAppData(json)
        fun loadConfig(json: String, onLoaded: () -> Unit) = parseAppData(json, onLoaded)

        /**
         * Reads the app data JSON; with loadExtra the loader then fills two maps (for example the
         * airport routes and the airport list) whose entries are kept as further values.
         */
        fun loadJson(json: String, loadExtra: Boolean, loader: (MutableMap<String, String>, MutableMap<String, String>) -> Unit, onComplete: (() -> Unit)?) {
            parseAppData(json)
            if (loadExtra) {
                val first = HashMap<String, String>()
                val second = HashMap<String, String>()
                loader(first, second)
                ConfigData.set { extras = extras + first + second }
            }
            onComplete?.invoke()
        }

        /** False until some config is loaded; pages restored without it go back through the start. */
        fun isLoaded(): Boolean = ConfigData.siteParams.isNotEmpty() || ConfigData.labels.isNotEmpty()
        fun isConfigPackMissing(): Boolean = !isLoaded()
        fun needsRestart(): Boolean = !isLoaded()
        open fun shouldRedirect(): Boolean = !isLoaded()
        fun isBoardingPassEnabled(): Boolean = !isLoaded()

        open fun getString(key: String?): String = ConfigData.text(key)
        open operator fun get(key: String?): String = ConfigData.text(key)
        open fun getText(key: String?): String = ConfigData.text(key)
        fun getLabel(key: String?): String = ConfigData.text(key)
        fun getLocalized(key: String?): String = ConfigData.text(key)
        fun getLocalizedText(key: String?): String = ConfigData.text(key)
        fun getLocalizedString(key: String?): String = ConfigData.text(key)
        fun getLocalizedValue(key: String?): String = ConfigData.text(key)
        fun getTranslation(key: String?): String = ConfigData.text(key)
        fun getStaticString(key: String?): String = ConfigData.text(key)
        fun localize(key: String?): String = ConfigData.text(key)
        fun localized(key: String?): String = ConfigData.text(key)
        fun localizedString(key: String?): String = ConfigData.text(key)
        fun translate(key: String?): String = ConfigData.text(key)
        fun text(key: String?): String = ConfigData.text(key)
        open fun getValue(key: String?): String = ConfigData.text(key)
        fun getConfig(key: String?): String = ConfigData.text(key)
        fun getConfigValue(key: String?): String = ConfigData.text(key)
        fun getSetting(key: String?): String = ConfigData.text(key)
        fun getParameter(key: String?): String = ConfigData.text(key)
        fun getRemoteValue(key: String?): String = ConfigData.text(key)
        fun getEnvironmentValue(key: String?): String = ConfigData.text(key)
        fun getRaw(key: String?): String = ConfigData.text(key)
        fun getKey(key: String?): String = ConfigData.text(key)
        fun remote(key: String?): String = ConfigData.text(key)
        fun setting(key: String?): String = ConfigData.text(key)

        /** The entry of the error list for the code, or null. */
        fun getErrorMessage(code: String?): ErrorMessage? = ConfigData.errors[code]?.let { ErrorMessage(it.toString()) }
        fun getMessage(code: String?): ErrorMessage? = getErrorMessage(code)
        fun getError(code: String?): ErrorMessage? = getErrorMessage(code)

        /** Calls back with the raw value (e.g. a JSON array) once it is loaded: at once if it already is. */
        fun fetch(key: String, callback: (Any?) -> Unit) = ConfigData.whenLoaded(key, callback)
        fun fetchConfig(key: String, callback: (Any?) -> Unit) = ConfigData.whenLoaded(key, callback)
        open fun getValue(key: String, callback: (Any?) -> Unit) = ConfigData.whenLoaded(key, callback)
        fun getList(key: String, callback: (Any?) -> Unit) = ConfigData.whenLoaded(key, callback)
        fun registerCallback(key: String, callback: (Any?) -> Unit) = ConfigData.whenLoaded(key, callback)
        fun observe(key: String, callback: (Any?) -> Unit) = ConfigData.whenLoaded(key, callback)

        companion object : RemoteConfig()
    }

    class Localized : RemoteConfig()

    class LocalizedStrings {
        companion object : RemoteConfig() {
            @JvmStatic override fun getString(key: String?): String = super.getString(key)
            @JvmStatic override fun get(key: String?): String = super.get(key)
        }
    }

    companion object : RemoteConfig() {
        @JvmField val INSTANCE: AppConfigHolder.Companion = this
        @JvmField val LocalizedStrings: RemoteConfig = this
        @JvmField val localizedStrings: RemoteConfig = this
        @JvmField val remoteConfig: RemoteConfig = this
        @JvmField val config: RemoteConfig = this
        @JvmField val instance: RemoteConfig = this
        @JvmField val localized: Localized = Localized()

        @JvmStatic override fun getText(key: String?): String = super.getText(key)
        @JvmStatic override fun getValue(key: String?): String = super.getValue(key)
        @JvmStatic override fun getValue(key: String, callback: (Any?) -> Unit) = super.getValue(key, callback)
        @JvmStatic override fun shouldRedirect(): Boolean = super.shouldRedirect()
    }
}

/** The one store behind every form of AppConfigHolder. */
private object ConfigData {
    @Volatile var siteParams: Map<String, Any> = emptyMap()
    @Volatile var labels: Map<String, Any> = emptyMap()
    @Volatile var errors: Map<String, Any> = emptyMap()
    @Volatile var baseParams: Map<String, Any> = emptyMap()
    @Volatile var extras: Map<String, Any> = emptyMap()
    private val waiting = HashMap<String, MutableList<(Any?) -> Unit>>()

    fun toMap(json: String): Map<String, Any> = toMap(JSONObject(json))
    fun toMap(json: JSONObject): Map<String, Any> = json.keys().asSequence().associateWith { json.get(it) }

    fun find(key: String?): Any? =
        key?.let { labels[it] ?: siteParams[it] ?: baseParams[it] ?: extras[it] }?.takeIf { it != JSONObject.NULL }

    fun text(key: String?): String = find(key)?.toString() ?: ""

    fun whenLoaded(key: String, callback: (Any?) -> Unit) {
        val value = synchronized(waiting) {
            find(key) ?: run {
                waiting.getOrPut(key) { mutableListOf() }.add(callback)
                return
            }
        }
        callback(value)
    }

    /** Applies a change, then answers the callbacks whose values it brought. */
    fun set(change: ConfigData.() -> Unit) {
        val ready = synchronized(waiting) {
            change()
            waiting.keys.filter { find(it) != null }.map { it to waiting.remove(it)!! }
        }
        ready.forEach { (key, callbacks) -> find(key).let { value -> callbacks.forEach { it(value) } } }
    }
}
