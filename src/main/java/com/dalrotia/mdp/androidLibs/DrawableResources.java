/*
 * Re-exports this library's drawable ids for the web view header's buttons as constants.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Drawable ids of the web view header.
 */
public final class DrawableResources {
    public static final int headerActionIcon = R.drawable.header_action_icon;
    public static final int backIcon = R.drawable.ic_back;
    public static final int homeIcon = R.drawable.home_icon;
    /**
     * The share button uses the trip-sharing icon.
     */
    public static final int shareIcon = R.drawable.ic_share_trip;
}
