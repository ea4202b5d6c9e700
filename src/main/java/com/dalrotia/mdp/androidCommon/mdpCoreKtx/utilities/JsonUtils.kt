package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type

/**
 * JSON, asset and sizing helpers shared by the app: one Gson, Map/object to JSON, text to
 * JSONObject, request parameters as a form body, asset files as text.
 */
object JsonUtils {
    private val GSON = Gson()

    /** Time the current session started (BaseActivity.onStart), in epoch milliseconds. */
    @JvmStatic var sessionStartTimestamp: Long = 0L

    @JvmStatic fun getGson(): Gson = GSON
    @JvmStatic fun gson(): Gson = GSON
    @JvmStatic fun getJsonSerializer(): Gson = GSON

    /** AppInitializer's start-up hooks: the shared Gson and the readers need no preparing. */
    @JvmStatic fun initDefaults() {}
    @JvmStatic fun initFallbacks() {}

    /** Request parameters as a JSON body. */
    @JvmStatic fun toJson(params: Map<*, *>): JSONObject = JSONObject(params)

    /** An object written by Gson as the given type, as a JSONObject. */
    @JvmStatic fun toJson(value: Any?, type: Type): JSONObject = JSONObject(GSON.toJson(value, type))
    @JvmStatic fun objectToJson(value: Any?, type: Type): JSONObject = toJson(value, type)

    /** A list written by Gson as a list of the given element class. */
    @JvmStatic fun toJsonArray(list: Collection<*>, type: Class<*>): JSONArray =
        JSONArray(GSON.toJson(list, TypeToken.getParameterized(List::class.java, type).type))

    /** Parameters as a form body "k1=v1&k2=v2", values as they are (not URL-encoded). */
    @JvmStatic fun toQueryString(params: Map<*, *>): String = params.entries.joinToString("&") { "${it.key}=${it.value}" }
    @JvmStatic fun toJsonString(params: Map<*, *>): String = toQueryString(params)

    /** Throws JSONException when the text is not a JSON object (null reads as empty text). */
    @JvmStatic fun toJsonObject(json: String?): JSONObject = JSONObject(json ?: "")
    @JvmStatic fun parseJsonArray(json: String): JSONArray = JSONArray(json)

    /** The text of an asset file, or null when it cannot be read. */
    @JvmStatic fun readAsset(context: Context, path: String): String? = try {
        context.assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
    @JvmStatic fun readFile(context: Context, path: String): String? = readAsset(context, path)
    @JvmStatic fun readJsonAsset(context: Context, path: String): String? = readAsset(context, path)
    @JvmStatic fun readAssetFile(context: Context, path: String): String? = readAsset(context, path)

    /** value, or fallback when value is null or empty. */
    @JvmStatic fun resolve(value: String?, fallback: String): String = value.valueOrDefault(fallback)

    /** Screen scale relative to a 462dp smallest width (the scale StyleUtils.updateScale keeps). */
    @JvmStatic fun getScale(context: Context): Float = context.resources.configuration.smallestScreenWidthDp / 462f
    @JvmStatic fun getScaleFactor(context: Context): Float = getScale(context)

    /** Button corner radius in dp: ButtonBackground's default 10dp, scaled with the screen. */
    @JvmStatic fun getCornerRadius(context: Context): Float = 10f * getScale(context)
}

fun gson(): Gson = JsonUtils.getGson()

fun readAsset(context: Context, path: String): String? = JsonUtils.readAsset(context, path)

fun readFileFromAssets(context: Context, path: String): String? = JsonUtils.readAsset(context, path)

/** The asset's text, empty when it cannot be read. */
fun readAssetFile(context: Context, path: String): String = JsonUtils.readAsset(context, path) ?: ""

fun Context.readAssetText(path: String): String? = JsonUtils.readAsset(this, path)

fun Context.loadAssetFile(path: String): String? = JsonUtils.readAsset(this, path)

fun String?.toJSON(): JSONObject = JsonUtils.toJsonObject(this)

fun String.parseJsonObject(): JSONObject = JsonUtils.toJsonObject(this)

fun String.toJsonObject(): JSONObject = JsonUtils.toJsonObject(this)

fun Map<*, *>.toJsonObject(): JSONObject = JsonUtils.toJson(this)

fun Map<*, *>.toJson(): JSONObject = JsonUtils.toJson(this)

fun Any.toJsonObject(type: Class<*>): JSONObject = JsonUtils.toJson(this, type)

fun Collection<*>.toJSONArray(type: Class<*>? = null): JSONArray =
    JSONArray(if (type == null) gson().toJson(this) else gson().toJson(this, TypeToken.getParameterized(List::class.java, type).type))

fun toJsonString(params: Map<*, *>): String = JsonUtils.toQueryString(params)

fun Map<*, *>.toQueryString(): String = JsonUtils.toQueryString(this)

/** Every key of the object with its value as text. */
fun JSONObject.toHashMap(): HashMap<String, String> {
    val map = HashMap<String, String>()
    for (key in keys()) map[key] = get(key).toString()
    return map
}

fun String?.valueOrDefault(default: String): String = if (isNullOrEmpty()) default else this

fun getButtonCornerRadius(context: Context): Float = JsonUtils.getCornerRadius(context)
