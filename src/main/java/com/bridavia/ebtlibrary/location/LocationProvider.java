package com.bridavia.ebtlibrary.location;

import android.location.Location;

import g.d0.d_2;

public interface LocationProvider {
    /**
     * The Location result comes through the continuation argument.
     */
    Object getLocation(d_2<? super Location> continuation);
}
