package app.analytics

import org.json.JSONObject

/** The analytics body of a card action: name, title, category, action and the card's position. */
object AnalyticsJsonBuilder {
    @JvmStatic
    fun build(name: String, title: String, category: String, action: String, position: Int): JSONObject =
        JSONObject().put("name", name).put("title", title).put("category", category).put("action", action).put("position", position)
}
