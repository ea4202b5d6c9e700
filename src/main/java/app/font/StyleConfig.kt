package app.font

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.font.model.FontObject
import app.font.util.StyleUtils
import org.json.JSONObject

/**
 * The parsed style assets. colors.json maps a style key to a list of colour strings, optionally
 * ending in a gradient direction ("T_B", "B_T", "L_R", "R_L", "TL_BR", "BR_TL", "TR_BL", "BL_TR"),
 * e.g. {"pageBg": ["#FFFFFF", "#F2F2F2", "T_B"]}. fonts.json maps a style key to its font, e.g.
 * {"headerText": {"typeface": "Roboto-Bold", "size": 18}}; the typeface names the asset
 * fonts/<typeface>.ttf.
 */
class StyleConfig private constructor() {

    /** The font attributes of one text style, for views styled outside ViewStyler. */
    class TextStyle(val fontFamily: String, val color: Int, val size: Int)

    companion object {
        @Volatile
        private var colorMap: Map<String, List<String>> = emptyMap()
        @Volatile
        private var fontMap: Map<String, FontObject> = emptyMap()

        private val directions = mapOf(
            "T_B" to GradientDrawable.Orientation.TOP_BOTTOM,
            "B_T" to GradientDrawable.Orientation.BOTTOM_TOP,
            "L_R" to GradientDrawable.Orientation.LEFT_RIGHT,
            "R_L" to GradientDrawable.Orientation.RIGHT_LEFT,
            "TL_BR" to GradientDrawable.Orientation.TL_BR,
            "BR_TL" to GradientDrawable.Orientation.BR_TL,
            "TR_BL" to GradientDrawable.Orientation.TR_BL,
            "BL_TR" to GradientDrawable.Orientation.BL_TR
        )

        /** Replaces both tables; malformed JSON throws JSONException and keeps the old ones. */
        fun load(colors: String, fonts: String) {
            val colorJson = JSONObject(colors)
            val parsedColors = HashMap<String, List<String>>()
            for (key in colorJson.keys()) {
                val values = colorJson.getJSONArray(key)
                parsedColors[key] = List(values.length()) { values.getString(it) }
            }
            val fontJson = JSONObject(fonts)
            val parsedFonts = HashMap<String, FontObject>()
            for (key in fontJson.keys()) {
                val font = fontJson.getJSONObject(key)
                parsedFonts[key] = FontObject(font.optString("name", key), font.optString("typeface"), font.optInt("size"))
            }
            colorMap = parsedColors
            fontMap = parsedFonts
        }

        /** The colour list of a key; empty when the key is not configured. */
        fun getColors(key: String): List<String> = colorMap[key] ?: emptyList()

        fun getFont(key: String): FontObject? = fontMap[key]

        /** The first colour string of a key, or null. */
        fun getColor(key: String): String? = getColors(key).firstOrNull()

        /** The first colour string of a key, or "" (which Color.parseColor rejects). */
        fun getColorValue(key: String): String = getColor(key) ?: ""

        fun getTextStyle(key: String): TextStyle? =
            getFont(key)?.let { TextStyle(it.typeface, StyleUtils.parseColor(key), it.size) }

        /**
         * A drawable filled from a colour list: a gradient for two or more colours (top to bottom
         * unless the list ends in a direction), a solid colour for one, nothing for none.
         */
        fun createGradient(colors: List<String>): GradientDrawable = GradientDrawable().also { fill(it, colors) }

        fun fill(drawable: GradientDrawable, colors: List<String>) {
            val direction = colors.lastOrNull()?.let { directions[it] }
            val values = (if (direction != null) colors.dropLast(1) else colors).map { Color.parseColor(it) }
            when (values.size) {
                0 -> {}
                1 -> drawable.setColor(values[0])
                else -> {
                    drawable.orientation = direction ?: GradientDrawable.Orientation.TOP_BOTTOM
                    drawable.colors = values.toIntArray()
                }
            }
        }
    }
}
