package app.core.style

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.font.StyleConfig
import app.font.model.FontObject
import app.font.util.FontCache
import app.font.util.StyleUtils

/**
 * Applies named style keys of colors.json / fonts.json to views. A text key gives a TextView its
 * text colour and, when a context is given, its font; a key ending in "Bg" or any key on a view
 * that shows no text sets the background.
 */
object ViewStyler {

    @JvmStatic
    @JvmOverloads
    fun applyStyle(view: View, key: String, context: Context? = null) {
        if (view is TextView && !key.endsWith("Bg")) applyTextStyle(view, key, context)
        else applyBackground(view, key)
    }

    @JvmStatic
    @JvmOverloads
    fun applyTextStyle(view: TextView, key: String, context: Context? = null) {
        val colors = StyleConfig.getColors(key)
        if (colors.isNotEmpty()) applyTextColors(view, colors)
        val font = StyleConfig.getFont(key)
        if (font != null && context != null) applyFont(view, context, font)
    }

    @JvmStatic
    fun applyBackground(view: View, key: String) {
        val colors = StyleConfig.getColors(key)
        if (colors.isNotEmpty()) view.background = StyleConfig.createGradient(colors)
    }

    /** Only the first colour is used for text. */
    @JvmStatic
    fun applyTextColors(view: TextView, colors: List<String>) {
        if (colors.isNotEmpty()) view.setTextColor(Color.parseColor(colors[0]))
    }

    /** Typeface from the asset fonts/<typeface>.ttf; size in sp, scaled by StyleUtils.getScale(). */
    @JvmStatic
    fun applyFont(view: TextView, context: Context, font: FontObject) {
        if (font.typeface.isNotEmpty()) FontCache.INSTANCE.getFont(context, font.typeface)?.let { view.typeface = it }
        if (font.size > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size * StyleUtils.getScale())
    }

    @JvmStatic
    @JvmOverloads
    fun applyStyleAndUpdate(view: TextView, key: String, context: Context? = null) =
        StyleUtils.applyStyleAndUpdate(context ?: view.context, view, key)

    // The same application under the other names callers use.
    @JvmStatic fun apply(view: View, key: String, context: Context?) = applyStyle(view, key, context)
    @JvmStatic fun applyStyleWithContext(view: View, key: String, context: Context?) = applyStyle(view, key, context)
    @JvmStatic fun applyColor(view: View, key: String) = applyStyle(view, key)
    @JvmStatic fun styleView(view: View, key: String) = applyStyle(view, key)
    @JvmStatic fun applyText(view: TextView, key: String, context: Context?) = applyTextStyle(view, key, context)
    @JvmStatic fun applyThemedTextStyle(view: TextView, key: String, context: Context?) = applyTextStyle(view, key, context)
    @JvmStatic fun applyInputStyle(view: TextView, key: String, context: Context?) = applyTextStyle(view, key, context)
    @JvmStatic fun styleText(view: TextView, key: String, context: Context?) = applyTextStyle(view, key, context)
    @JvmStatic fun setTextStyle(view: TextView, key: String, context: Context?) = applyTextStyle(view, key, context)
    @JvmStatic fun applyLabelStyle(view: TextView, key: String) = applyTextStyle(view, key)
    @JvmStatic fun applyHeading(view: TextView, key: String) = applyTextStyle(view, key)
    @JvmStatic fun styleBackground(view: View, key: String) = applyBackground(view, key)
    @JvmStatic fun applyBackgroundStyle(view: View, key: String) = applyBackground(view, key)
    @JvmStatic fun setBackgroundStyle(view: View, key: String) = applyBackground(view, key)

    /** Java form of applyStyle with Kotlin's default-argument mask (bit 4: no context). */
    @JvmStatic
    fun applyStyleDefault(view: View, key: String, context: Context?, mask: Int, marker: Any?) =
        applyStyle(view, key, if (mask and 4 != 0) null else context)
}

fun View.applyStyle(key: String, context: Context? = null) = ViewStyler.applyStyle(this, key, context)

fun TextView.applyTextStyle(key: String, context: Context? = null) = ViewStyler.applyTextStyle(this, key, context)

fun View.applyBackground(key: String) = ViewStyler.applyBackground(this, key)

fun TextView.applyHintColor(color: Int) = setHintTextColor(color)

fun TextView.setTextColor(key: String, context: Context?) = ViewStyler.applyTextStyle(this, key, context)
