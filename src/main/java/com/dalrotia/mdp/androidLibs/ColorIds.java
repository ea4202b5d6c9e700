/*
 * Exposes the status bar colour id from this library's resources.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Colour ids.
 */
public final class ColorIds {
    public static final int statusBarColor = R.color.statusBarColor;
}
