/*
 * Builds the day-cell background and the day-number and price text colors for a custom date
 * picker, each keyed to the platform pressed and selected states and to the calendar states in
 * CalendarStates. Colors come from StyleConfig by key. resolveColor takes one color from a key's
 * list, while loadGradientDrawable turns the list into a gradient or a solid fill.
 * createDayBackground combines the private layer builders (range edges, single selection,
 * multi-select band, shadow), and the order of its entries decides which shape a cell shows. The
 * three color-list builders share one state table and differ only in the style keys they read.
 */
package com.dalrotia.mdp.calendarkit.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import app.font.StyleConfig;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;

import com.dalrotia.mdp.androidLibs.CalendarStates;

import java.util.List;

/**
 * Creates the themed drawables and color state lists used for DatePicker custom
 * rendering (day cells, selection background, shadows).
 */
public final class DatePickerDrawables {

    /**
     * Truncates toward zero and uses the system display metrics rather than a context. For
     * example, at density 2.75, 6 dp gives 16.5, which becomes 16 px.
     */
    private static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Only the first color of a key's list is used, so a gradient key yields its start color. An
     * empty list gives transparent, and a malformed color string makes Color.parseColor throw
     * IllegalArgumentException.
     */
    private static int resolveColor(String key) {
        List<String> gradient = StyleConfig.Companion.getColors(key);
        return gradient.isEmpty() ? Color.TRANSPARENT : Color.parseColor(gradient.get(0));
    }

    /**
     * A StateListDrawable draws the first entry whose states all match, so the range and
     * single-selection entries must come before the bare selected and pressed fallbacks at the
     * end. For example, a selected range-start cell matches the second entry and shows the start
     * edge, not the shadow.
     */
    public static StateListDrawable createDayBackground(Context ctx) {
        StateListDrawable list = new StateListDrawable();
        // A null context returns a list with no states, which draws nothing.
        if (ctx == null) return list;

        Drawable rangeStartDrawable = createRangeEdgeDrawable(1);
        Drawable rangeEndDrawable = createRangeEdgeDrawable(2);
        Drawable selectedDrawable = createSelectedDateBackground();
        Drawable shadowDrawable = createSelectedDateShadowBackground();
        Drawable multiSelectDrawable = createMultiSelectBackground();

        list.addState(new int[]{android.R.attr.state_pressed, CalendarStates.stateRangeStart}, rangeStartDrawable);
        list.addState(new int[]{android.R.attr.state_selected, CalendarStates.stateRangeStart}, rangeStartDrawable);
        list.addState(new int[]{android.R.attr.state_pressed, CalendarStates.stateRangeEnd}, rangeEndDrawable);
        list.addState(new int[]{android.R.attr.state_selected, CalendarStates.stateRangeEnd}, rangeEndDrawable);
        list.addState(new int[]{android.R.attr.state_pressed, CalendarStates.stateSingle}, selectedDrawable);
        list.addState(new int[]{android.R.attr.state_selected, CalendarStates.stateSingle}, selectedDrawable);
        // Multi-select cells get the band whether or not they lie in the current month. A cell
        // that also matches an earlier range or single entry shows that shape instead.
        list.addState(new int[]{CalendarStates.stateMultiSelect, CalendarStates.stateCurrentMonth}, multiSelectDrawable);
        list.addState(new int[]{CalendarStates.stateMultiSelect, -CalendarStates.stateCurrentMonth}, multiSelectDrawable);
        list.addState(new int[]{CalendarStates.stateMultiSelect, -CalendarStates.stateSelectable}, multiSelectDrawable);
        // Selected or pressed cells with none of the range, single or multi-select states fall
        // through to the inset shadow circle.
        list.addState(new int[]{android.R.attr.state_selected}, shadowDrawable);
        list.addState(new int[]{android.R.attr.state_pressed}, shadowDrawable);
        return list;
    }

    /**
     * The first row whose states all match wins, and the empty last row matches any cell. A
     * selected cell outside the current month gets the selected color because that row comes
     * first. An unselected one outside the month gets transparent, which hides its price.
     */
    public static ColorStateList createDefaultPriceColors() {
        int multiSelect = resolveColor("datePickerMultiSelectPriceDefaultFare");
        int selected = resolveColor("datePickerSelectedDatePriceDefaultFare");
        int normal = resolveColor("datePickerPriceDefaultFare");
        // An alpha of 77 out of 255 is about 30% of the normal color. It is used for unselectable
        // cells unless an earlier row matched.
        int disabled = androidx.core.graphics.ColorUtils.setAlphaComponent(normal, 77);

        int[][] states = new int[][]{
                new int[]{CalendarStates.stateMultiSelect},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{-CalendarStates.stateCurrentMonth},
                new int[]{CalendarStates.stateHighlighted},
                new int[]{CalendarStates.stateAvailable},
                new int[]{-CalendarStates.stateSelectable},
                new int[]{CalendarStates.stateSelectable},
                new int[]{}
        };

        // Each color pairs by index with the state row above it, so both arrays must keep the same
        // length and order.
        int[] colors = new int[]{
                multiSelect,
                selected,
                selected,
                Color.TRANSPARENT,
                normal,
                normal,
                disabled,
                normal,
                normal
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Uses the same state table as the default fares, reading the low-fare keys.
     */
    public static ColorStateList createLowFarePriceColors() {
        int multiSelect = resolveColor("datePickerMultiSelectPriceLowFare");
        int selected = resolveColor("datePickerSelectedDatePriceLowFare");
        int normal = resolveColor("datePickerPriceLowFare");
        int disabled = androidx.core.graphics.ColorUtils.setAlphaComponent(normal, 77);

        int[][] states = new int[][]{
                new int[]{CalendarStates.stateMultiSelect},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{-CalendarStates.stateCurrentMonth},
                new int[]{CalendarStates.stateHighlighted},
                new int[]{CalendarStates.stateAvailable},
                new int[]{-CalendarStates.stateSelectable},
                new int[]{CalendarStates.stateSelectable},
                new int[]{}
        };

        int[] colors = new int[]{
                multiSelect,
                selected,
                selected,
                Color.TRANSPARENT,
                normal,
                normal,
                disabled,
                normal,
                normal
        };
        return new ColorStateList(states, colors);
    }

    public static ColorStateList createDayTextColors() {
        int multiSelect = resolveColor("datePickerMultiSelectText");
        int selected = resolveColor("datePickerSelectedDateText");
        int normal = resolveColor("datePickerDay");
        int disabled = androidx.core.graphics.ColorUtils.setAlphaComponent(normal, 77);

        int[][] states = new int[][]{
                new int[]{CalendarStates.stateMultiSelect},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{-CalendarStates.stateCurrentMonth},
                new int[]{CalendarStates.stateHighlighted},
                new int[]{CalendarStates.stateAvailable},
                new int[]{-CalendarStates.stateSelectable},
                new int[]{CalendarStates.stateSelectable},
                new int[]{}
        };

        int[] colors = new int[]{
                multiSelect,
                selected,
                selected,
                Color.TRANSPARENT,
                normal,
                normal,
                disabled,
                normal,
                normal
        };
        return new ColorStateList(states, colors);
    }

    /**
     * With exactly one color, the result of createGradient is replaced by a solid fill of that
     * color. With two or more colors the gradient is kept, and an empty list returns whatever
     * createGradient built.
     */
    private static GradientDrawable loadGradientDrawable(String key) {
        List<String> gradient = StyleConfig.Companion.getColors(key);
        GradientDrawable drawable = StyleConfig.Companion.createGradient(gradient);
        if (gradient.size() < 2 && !gradient.isEmpty()) {
            drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(gradient.get(0)));
        }
        return drawable;
    }

    private static Drawable createMultiSelectBackground() {
        GradientDrawable bg = loadGradientDrawable("datePickerMultiSelectBg");
        LayerDrawable layer = new LayerDrawable(new Drawable[]{bg});
        // The band is inset only 6 dp at the top and 7 dp at the bottom, so it spans the full cell
        // width and adjacent multi-select cells join into one strip.
        layer.setLayerInset(0, 0, dpToPx(6), 0, dpToPx(7));
        return layer;
    }

    /**
     * Position 1 is the range start: the band is inset 30 dp on the left, so it extends only
     * toward the following day. Position 2 insets the right side instead, and any other value
     * leaves the band full width. The circle in layer 1 is drawn over the band.
     */
    private static Drawable createRangeEdgeDrawable(int position) {
        GradientDrawable multiSelectRect = loadGradientDrawable("datePickerMultiSelectBg");
        ButtonBackground selectedCircle = new ButtonBackground("datePickerSelectedDateBg", 2, null,
                "datePickerSelectedDateBgShadow", null, 0.0F, 52, null);
        LayerDrawable rangeEdge = new LayerDrawable(new Drawable[]{multiSelectRect, selectedCircle});

        if (position == 1) {
            rangeEdge.setLayerInset(0,dpToPx(30), dpToPx(6), 0, dpToPx(7));
        } else if (position == 2) {
            rangeEdge.setLayerInset(0,0, dpToPx(6), dpToPx(30), dpToPx(7));
        }

        rangeEdge.setLayerInset(1,dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
        return rangeEdge;
    }

    /**
     * Uses the same ButtonBackground arguments as the range-edge circle, including the shadow key,
     * but is inset 7 dp on each side.
     */
    private static Drawable createSelectedDateShadowBackground() {
        ButtonBackground bgShadow = new ButtonBackground("datePickerSelectedDateBg", 2, null,
                "datePickerSelectedDateBgShadow", null, 0.0F, 52, null);
        LayerDrawable shadowLayer = new LayerDrawable(new Drawable[]{bgShadow});
        shadowLayer.setLayerInset(0,dpToPx(7), dpToPx(7), dpToPx(7), dpToPx(7));
        return shadowLayer;
    }

    /**
     * Unlike the shadow variant, this passes no shadow key and is inset only 2 dp, so the circle
     * fills nearly the whole cell.
     */
    private static Drawable createSelectedDateBackground() {
        // the trailing mask and marker let the remaining constructor arguments take their defaults
        ButtonBackground bg = new ButtonBackground("datePickerSelectedDateBg", 3, null, null, null, 0.0F, 60, null);
        LayerDrawable selectedDateBg = new LayerDrawable(new Drawable[]{bg});
        selectedDateBg.setLayerInset(0,dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
        return selectedDateBg;
    }
}
