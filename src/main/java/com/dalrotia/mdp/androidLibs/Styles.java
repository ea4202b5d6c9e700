/*
 * Exposes the dialog theme and its two window animation style ids.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Dialog themes and window animations.
 */
public final class Styles {
    public static final int dialogTheme = R.style.DialogTheme;
    /**
     * Same style as AnimationStyles.dialogAnimation.
     */
    public static final int dialogAnimation = R.style.DialogAnimation;
    public static final int dialogSlideAnimation = R.style.DialogSlideAnimation;
}
