/*
 * Entry point for refreshing frequent-flyer trips. refresh reads an interval in minutes from
 * config and calls checkTripRefresh. That method starts a chain from CountryCodeCallback through
 * ProfileListCallback to TripRefreshCheckCallback, which decides whether to request trips. The
 * profile-loading step of the chain stores primeProfile, and later steps read it, so it is shared
 * state across callbacks.
 */
package com.dalrotia.mdesmdp.profile;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.config.AppConfigHolder;
import app.network.request.NetworkState;
import app.callbacks.DatabaseReader;
import shared.platform.core.data.model.profile.ProfileData;

public final class TripProfileRefresher {
    public static final TripProfileRefresher INSTANCE = new TripProfileRefresher();
    private static Function1<? super Boolean, Unit> pendingCallback;
    /**
     * This is set through setPrimeProfile. getPrimeProfile throws while it is null.
     */
    private static ProfileData primeProfile;

    private TripProfileRefresher() {
    }

    // Accessors used by the callback classes of this package.
    static ProfileData getPrimeProfile() {
        ProfileData profile = primeProfile;
        if (profile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("primeProfile");
        }
        return profile;
    }

    static void setPrimeProfile(ProfileData profileData) {
        primeProfile = profileData;
    }

    private final void checkTripRefresh(long refreshInterval, Function1<? super Boolean, Unit> callback) {
        // The profile read is skipped, and false is reported, while a "TRIP_REFRESH_REQ" request
        // is already tracked or the interval is 0.
        if (!NetworkState.INSTANCE.getRequests().containsKey("TRIP_REFRESH_REQ") && refreshInterval != 0) {
            DatabaseReader.Companion.read("DB_USERPROFILES_RESPONSE", new CountryCodeCallback(callback));
        } else {
            callback.invoke(Boolean.FALSE);
        }
    }

    /**
     * This is the default-argument bridge. Bit 2 marks the second parameter as omitted, so force
     * becomes false.
     */
    public static void refresh$default(TripProfileRefresher tripProfileRefresher, Context context, boolean force, Function1 callback, int mask, Object obj) {
        if ((mask & 2) != 0) {
            force = false;
        }
        tripProfileRefresher.refresh(context, force, callback);
    }

    /**
     * Returns true only when the last name, the FF number and the FF last name are all non-empty.
     */
    final boolean hasRequiredFields(ProfileData profileData) {
        int length = profileData.getLastName().length();
        boolean valid = false;
        if (length != 0) {
            CharSequence ffNumber = profileData.getFfNumber();
            if (!(ffNumber == null || ffNumber.length() == 0)) {
                CharSequence ffLastName = profileData.getFfLastName();
                if (!(ffLastName == null || ffLastName.length() == 0)) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    public final void refresh(Context context, boolean force, Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        pendingCallback = callback;
        Long configured = StringsKt.toLongOrNull(AppConfigHolder.INSTANCE.getConfig("refreshFreqFlyerTrips"));
        // A missing or non-numeric config value falls back to 120 minutes. For example, "30" gives
        // 30, and "abc" gives 120.
        long longValue = configured != null ? configured.longValue() : 120;
        // The check callback is what the chain finally invokes with the profile completeness
        // result.
        checkTripRefresh(longValue, new TripRefreshCheckCallback(force, longValue, context, callback));
    }
}
