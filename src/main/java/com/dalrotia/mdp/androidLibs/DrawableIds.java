package com.dalrotia.mdp.androidLibs;

/**
 * Resource ids, named after their hexadecimal value.
 */
public final class DrawableIds {
    /**
     * The decimal value matches the hex name: 0x7f020000 is 2130837504, and each later id adds
     * one.
     */
    public static final int drawable7f020000 = 2130837504;
    public static final int drawable7f020001 = 2130837505;
    public static final int drawable7f020002 = 2130837506;
    public static final int drawable7f020003 = 2130837507;
    /**
     * Card flip animators; front and back faces share the same in and out animators.
     */
    public static final int flipFrontIn = R.animator.flip_in;
    public static final int flipFrontOut = R.animator.flip_out;
    public static final int flipBackIn = R.animator.flip_in;
    public static final int flipBackOut = R.animator.flip_out;
}
