/*
 * Static helpers that turn StyleConfig entries into Android values: a screen-size scale factor,
 * packed colour ints and fonts applied to TextViews. The scale is shared static state that starts
 * at 1.0 and changes only when updateScale runs with a non-null context. getScale returns whatever
 * the latest call computed.
 */
package app.font.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.TextView;

import app.font.StyleConfig;
import app.core.style.ViewStyler;
import app.font.model.FontObject;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StyleUtils {

    private static float scale;

    static {
        scale = 1.0F;
    }

    // Scale relative to a 462dp smallest screen width.
    public static final void updateScale(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "it.resources");
            // For example, a smallest width of 360dp gives 360 / 462 ≈ 0.78, while 462dp gives
            // exactly 1.0.
            scale = (float)1 / (float)462 * (float)resources.getConfiguration().smallestScreenWidthDp;
        }

    }

    public static final int parseColor(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        // Uses only the first colour listed for the key and parses it with Color.parseColor, which
        // throws IllegalArgumentException for an unrecognised format. An empty list yields 0, a
        // fully transparent colour int.
        List colors = StyleConfig.Companion.getColors(color);
        int result;
        if (!colors.isEmpty()) {
            color = (String)colors.get(0);
            if (!colors.isEmpty()) {
                result = Color.parseColor(color);
            } else {
                result = 0;
            }
        } else {
            result = 0;
        }

        return result;
    }

    public static final int getColor(String color) {
        return parseColor(color);
    }

    public static final float getScale() {
        return scale;
    }

    public static final void applyStyle(Context context, TextView view, String style) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(style, "style");
        FontObject font = StyleConfig.Companion.getFont(style);
        // Skipped silently when the style has no font entry or no context is given.
        if (font != null && context != null) {
            ViewStyler.applyFont(view, context, font);
        }

    }

    public static final void applyStyleAndUpdate(Context context, TextView view, String style) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(style, "style");
        // Runs the text style for the key and then the same key's font. The font step still does
        // nothing when no font is configured.
        ViewStyler.applyTextStyle(view, style);
        applyStyle(context, view, style);
    }
}
