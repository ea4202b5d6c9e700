/*
 * Exposes the dialog window animation style id from this library's resources.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Window animation styles.
 */
public final class AnimationStyles {
    public static final int dialogAnimation = R.style.DialogAnimation;
}
