/*
 * Re-exports drawable and string ids under role names. Several names point to the same resource,
 * so replacing one image file changes every role that uses it.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Resource ids the screens use by role; despite the name, most are drawables.
 */
public final class Strings {
    public static final int defaultBackground = R.drawable.default_background;
    public static final int arrowIcon = R.drawable.arrow_icon;
    public static final int imagePlaceholder = R.drawable.image_placeholder;
    /**
     * Destination and generic placeholders share one image.
     */
    public static final int destinationPlaceholder = R.drawable.image_placeholder;
    public static final int placeholderIcon = R.drawable.image_placeholder;
    public static final int priceDropIcon = R.drawable.price_drop_icon;
    public static final int priceRiseIcon = R.drawable.price_rise_icon;
    /**
     * Empty trips, empty boarding passes and the general empty state all show the same icon.
     */
    public static final int EMPTY_TRIPS_ICON = R.drawable.empty_state_icon;
    public static final int emptyStateIcon = R.drawable.empty_state_icon;
    public static final int emptyBoardingPassIcon = R.drawable.empty_state_icon;
    public static final int closeIcon = R.drawable.ic_close;
    public static final int backIcon = R.drawable.ic_back;
    public static final int backArrowIcon = R.drawable.back_arrow;
    public static final int logo = R.drawable.logo;
    /**
     * Only this and defaultPaxLabel are string ids; the home header shows the app name.
     */
    public static final int homeHeaderText = R.string.app_name;
    public static final int defaultPaxLabel = R.string.default_pax_label;
}
