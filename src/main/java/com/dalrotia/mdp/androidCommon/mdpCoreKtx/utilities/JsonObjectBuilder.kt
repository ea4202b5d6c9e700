package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import org.json.JSONObject

/** A JSON object filled by the put calls of the block; toString gives its JSON text. */
class JsonObjectBuilder(block: JsonObjectBuilder.() -> Unit) {
    private val json = JSONObject()

    init {
        block()
    }

    fun put(key: String, value: Any?) {
        json.put(key, value)
    }

    override fun toString(): String = json.toString()
}
