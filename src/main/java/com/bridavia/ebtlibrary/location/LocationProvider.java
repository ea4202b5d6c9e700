/*
 * Supplies the device Location through a Kotlin suspend-style Continuation.
 */
package com.bridavia.ebtlibrary.location;

import android.location.Location;

import kotlin.coroutines.Continuation;

public interface LocationProvider {
    Object getLocation(Continuation<? super Location> continuation);
}
