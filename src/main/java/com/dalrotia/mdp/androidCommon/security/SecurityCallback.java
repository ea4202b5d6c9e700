package com.dalrotia.mdp.androidCommon.security;

/**
 * Callback receiving data together with the name of the shared preference it belongs to.
 */
public interface SecurityCallback {

    /**
     * Callback receiving data as a String
     *
     * @param sharedPreferenceName  - Name of the shared preference that the data should
     *                              be stored in.
     * @param data                  - String to be stored in the shared preferences.
     */
    void putString(String sharedPreferenceName, String data);

    /**
     * Callback receiving data as a byte array
     *
     * @param sharedPreferenceName  - Name of the shared preference that the data should
     *                              be stored in.
     * @param data                  - Byte array to be stored in the shared preferences.
     */
    void putBytes(String sharedPreferenceName, byte[] data);
}
