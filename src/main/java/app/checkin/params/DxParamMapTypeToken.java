/*
 * Gives Gson the HashMap<String, String> target type for fromJson.
 */
package app.checkin.params;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class DxParamMapTypeToken extends TypeToken<HashMap<String, String>> {
    DxParamMapTypeToken() {
    }
}
