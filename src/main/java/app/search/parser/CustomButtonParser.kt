package app.search.parser

import app.mobile.modules.shared.components.buttons.CustomButton
import org.json.JSONArray

/**
 * Reads the config "customButtons": an array of {type, action, title, text, order, actionData},
 * actionData a JSON object ({url, image, ...}) kept as its text.
 */
class CustomButtonParser {
    companion object {
        fun parse(array: JSONArray): List<CustomButton> = (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            CustomButton(
                type = item.optString("type"),
                action = item.optString("action"),
                title = item.optString("title"),
                actionData = item.opt("actionData")?.toString(),
                text = item.optString("text"),
                order = item.optInt("order")
            )
        }
    }
}
