/*
 * Style ids for callers that apply styles, four as fixed literals and two, dialog animation and
 * theme, read from R.style.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Resource ids, named after their hexadecimal value.
 */
public final class StyleIds {
    public static final int style7f100002 = 2131755010;
    public static final int style7f100003 = 2131755011;
    public static final int style7f100005 = 2131755013;
    public static final int style7f100006 = 2131755014;
    public static final int dialogAnimation = R.style.DialogAnimation;
    public static final int dialogTheme = R.style.DialogTheme;
}
