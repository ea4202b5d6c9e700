/*
 * Exposes the app name string id from this library's resources.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * String ids.
 */
public final class StringResources {
    public static final int appName = R.string.app_name;
}
