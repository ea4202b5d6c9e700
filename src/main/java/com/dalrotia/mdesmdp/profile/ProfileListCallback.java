package com.dalrotia.mdesmdp.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import shared.platform.core.data.model.profile.ProfileData;
import com.travel.app.core.env.profile.ProfileParser;

import java.util.ArrayList;

/**
 * Parses the profiles (ProfileParser) of the string read by CountryCodeCallback with the fetched config, and
 * reports whether the first match is complete.
 */
final class ProfileListCallback extends Lambda implements Function1 {
    final String countryCode;
    final CountryCodeCallback countryCodeCallback;

    public final void onProfileLoaded(Object obj) {
        String str = this.countryCode;
        ArrayList<ProfileData> search = new ArrayList<>(ProfileParser.parseProfiles(str, String.valueOf(obj)));
        // An empty result leaves primeProfile unchanged and gives the callback false.
        if (search.size() > 0) {
            TripProfileRefresher tripProfileRefresher = TripProfileRefresher.INSTANCE;
            // Must be set before validating, because hasRequiredFields reads it back here and
            // TripRefreshCheckCallback uses it later. Only the first match counts.
            TripProfileRefresher.setPrimeProfile(search.get(0));
            this.countryCodeCallback.callback.invoke(Boolean.valueOf(tripProfileRefresher.hasRequiredFields(TripProfileRefresher.getPrimeProfile())));
        } else {
            this.countryCodeCallback.callback.invoke(Boolean.FALSE);
        }
    }

    ProfileListCallback(String str, CountryCodeCallback countryCodeCallback) {
        super(1);
        this.countryCode = str;
        this.countryCodeCallback = countryCodeCallback;
    }

    @Override
    public Object invoke(Object obj) {
        onProfileLoaded(obj);
        return Unit.INSTANCE;
    }
}
