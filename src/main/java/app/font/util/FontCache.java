/*
 * Process-wide cache mapping font names to Typeface objects loaded from the app's assets. getFont
 * loads a name on its first request and serves later requests from the shared static table.
 * preloadFonts warms the same table with the typefaces of twelve date-picker styles read from
 * StyleConfig. A failed load is logged and leaves no entry, so getFont returns null for that name
 * and tries the asset again on the next call.
 */
package app.font.util;

import android.content.Context;
import android.graphics.Typeface;

import app.font.StyleConfig;
import app.font.model.FontObject;

import kotlin.jvm.internal.Intrinsics;

import java.util.Hashtable;
import timber.log.Timber;

public final class FontCache {
    public static final FontCache INSTANCE = new FontCache();
    private static final Hashtable<String, Typeface> fonts = new Hashtable();
    private FontCache(){}

    /**
     * Reads the asset path fonts/<name>.ttf; for example, name "Body" loads fonts/Body.ttf. A null
     * name does nothing, and a load that throws is logged instead of propagating.
     */
    private final void loadFont(Context context, String fontName){
        try{
            if(fontName != null){
                Typeface font = Typeface.createFromAsset(context.getAssets(),
                        "fonts/"+fontName+".ttf");
                fonts.put(fontName, font);
            }
        }
        catch (RuntimeException e) {
            Timber.d(e);
        }
    }

    public final void preloadFonts(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        StyleConfig.Companion styles = StyleConfig.Companion;
        // Holds the last style's typeface, which is loaded after the assignment. A style missing
        // from the config leaves it null, so nothing is loaded for it.
        String lastTypeface = null;
        // Each style lookup may return null, in which case the typeface name becomes null and
        // loadFont skips it. Styles that share a typeface load the file again and overwrite the
        // same entry.
        FontObject font = styles.getFont("datePickerMonth");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerYear");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerWeek");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerDay");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerSelectedDateText");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerMultiSelectText");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerPriceLowFare");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerSelectedDatePriceLowFare");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerPriceDefaultFare");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerSelectedDatePriceDefaultFare");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerMultiSelectPriceLowFare");
        this.loadFont(context, font != null ? font.getTypeface() : null);
        font = styles.getFont("datePickerMultiSelectPriceDefaultFare");
        if (font != null) {
            lastTypeface = font.getTypeface();
        }

        this.loadFont(context, lastTypeface);
    }
    public final Typeface getFont(Context context, String fontName) {
        // Loads on a miss. Afterwards get returns the Typeface, or null when the load failed.
        if(!fonts.containsKey(fontName)){
            loadFont(context, fontName);
        }

        return fonts.get(fontName);
    }
}
