/*
 * Reports a version name string; each implementation decides where it comes from.
 */
package com.bridavia.ebtlibrary.version;

public interface ConnectivityProvider {
    String getVersionName();
}
