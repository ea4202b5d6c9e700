/*
 * Turns a JSON response into (first value, second value, encryption flag) for EncryptionSettings.
 * A missing "result" gives an empty string, and a missing "encryption" gives false, through the
 * org.json opt accessors.
 */
package app.encryption;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.Triple;
import kotlin.text.StringsKt;

import java.util.List;

import org.json.JSONObject;

public final class ResponseParser {

    public static final ResponseParser INSTANCE = new ResponseParser();

    private ResponseParser() {
    }

    // "result" holds two "name=value" pairs joined by '&'; the values are returned in that order.
    public final Triple<String, String, Boolean> parse(String data) {
        JSONObject jsonObject = JsonUtils.toJsonObject(data);
        String result = jsonObject.optString("result");
        boolean isEncryption = jsonObject.optBoolean("encryption");
        // A result without '&' yields one part, so splits.get(1) throws; a part without '=' is
        // returned whole. Example: "k=abc&m=def" gives ("abc", "def", flag).
        List<String> splits = StringsKt.split(result, new String[]{"&"}, false, 0);
        return new Triple<>(
            StringsKt.substringAfter(splits.get(0), "=", splits.get(0)),
            StringsKt.substringAfter(splits.get(1), "=", splits.get(1)),
            isEncryption
        );
    }
}
