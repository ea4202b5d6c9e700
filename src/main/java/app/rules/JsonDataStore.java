package app.rules;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a shared JSON object and reads its values as strings
 */
public final class JsonDataStore {

    /**
     * The shared JSON data
     */
    public static JSONObject data;

    /**
     * Only instance; data is static, so every caller shares whatever setData stored last.
     */
    public final static JsonDataStore instance = new JsonDataStore();

    private JsonDataStore() {

    }

    /**
     * Returns the string version of the data stored under the given key
     *
     * @return The string version of the data, or an empty string if the key is absent
     */
    @NotNull
    public final String getString(@NotNull String key) throws JSONException {
        if (data.has(key) && data.get(key) != null) {
            return data.get(key).toString();
        } else return "";
    }

    /**
     * Must run before getString, which reads data directly.
     */
    public final void setData(@NotNull JSONObject data) {
        JsonDataStore.data = data;
    }
}
