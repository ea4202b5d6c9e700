/*
 * Re-exports this library's drawable ids under names that describe what each screen uses them for.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Drawable ids the screens use by role.
 */
public final class Drawables {
    public static final int backIcon = R.drawable.ic_back;
    public static final int closeIcon = R.drawable.ic_close;
    public static final int defaultBackgroundImage = R.drawable.default_background;
    public static final int headerStartImage = R.drawable.header_start_image;
    public static final int headerEndImage = R.drawable.header_end_image;
    public static final int ic_user = R.drawable.ic_user;
    public static final int languageSelectorIcon = R.drawable.ic_language;
    public static final int vouchersEmptyIcon = R.drawable.empty_state_icon;
    /**
     * The vouchers header reuses the back arrow, so replacing ic_back changes it as well.
     */
    public static final int vouchersHeaderIcon = R.drawable.ic_back;
}
