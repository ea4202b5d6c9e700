package com.dalrotia.mdp.androidLibs;

/**
 * Resource ids, named after their hexadecimal value.
 */
public final class MiscIds {
    /**
     * The decimal value matches the hex name: 0x7f0600c7 is 2131099847.
     */
    public static final int misc7f0600c7 = 2131099847;
    public static final int misc7f0600c9 = 2131099849;
}
