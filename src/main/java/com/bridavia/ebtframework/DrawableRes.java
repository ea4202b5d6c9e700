/*
 * Gives the framework's drawable resource ids constant names, so callers use these fields rather
 * than the R.drawable names. The private constructor keeps the class from being instantiated.
 */
package com.bridavia.ebtframework;

/** The framework's images, as drawable resource ids. */
public final class DrawableRes {
    public static final int rimowa = R.drawable.bridavia_product_rimowa;
    public static final int bridavia = R.drawable.bridavia_product_bridavia;
    public static final int bridaviaFlex = R.drawable.bridavia_product_bridavia_flex;
    public static final int SUCCESS_ICON = R.drawable.update_success_icon;
    public static final int ERROR_ICON = R.drawable.update_error_icon;

    private DrawableRes() {
    }
}
