package common.data.json

import dapi.sdk.client.ApiClient

/** Reads the airline API's JSON (ISO dates included) into its model classes. */
class JsonConverter {
    fun <T> deserialize(json: String, type: Class<T>): T = ApiClient.JSON.fromJson(json, type)
}
