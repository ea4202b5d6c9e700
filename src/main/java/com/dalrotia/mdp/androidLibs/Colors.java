package com.dalrotia.mdp.androidLibs;

/**
 * Colour ids the screens use by role.
 */
public final class Colors {
    public static final int statusBar = R.color.statusBarColor;
    public static final int statusBarColor = R.color.statusBarColor;
    public static final int pageHeaderBackground = R.color.page_header_background;
}
