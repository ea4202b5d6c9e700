package app.cabin;

import android.graphics.Color;

import app.font.StyleConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Resolves a color token to an ARGB int; returns 0 when the token has no value.
 */
public final class ThemeColors {
    public static final int resolveColor(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        // Only the first resolved value is used; Color.parseColor throws on text it cannot parse.
        final List values = StyleConfig.Companion.getColors(color);
        String value;
        if (!values.isEmpty()) {
            value = (String) values.get(0);
            return Color.parseColor(value);
        } else {
            // 0 is fully transparent black.
            return 0;
        }
    }

    public static final int getColor(String color) {
        return resolveColor(color);
    }
}
