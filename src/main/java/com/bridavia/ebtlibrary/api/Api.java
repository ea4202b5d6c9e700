/*
 * Empty Retrofit service interface; ApiClient creates its implementation through Retrofit.create.
 */
package com.bridavia.ebtlibrary.api;

public interface Api {
}
