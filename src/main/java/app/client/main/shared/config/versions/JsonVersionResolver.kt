package app.client.main.shared.config.versions

import org.json.JSONObject

/** Versions of the server-side JSON configs (config dxJsonVersion: {"GETTRIP": 3, ...}). */
class JsonVersionResolver {
    companion object {
        /** The version of the named config; -1 when none is given. */
        fun getVersion(versions: String, name: String): Int =
            try { JSONObject(versions).optInt(name, -1) } catch (e: Exception) { -1 }
    }
}
