package com.dalrotia.mdp.androidLibs;

/**
 * Resource ids, named after their hexadecimal value.
 */
public final class AttrIds {
    /**
     * The decimal value matches the hex name: 0x7f01002e is 2130772014.
     */
    public static final int attr7f01002e = 2130772014;
    public static final int attr7f010034 = 2130772020;
}
