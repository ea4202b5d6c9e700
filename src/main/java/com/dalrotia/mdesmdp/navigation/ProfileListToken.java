/*
 * Gives Gson the generic type "Collection of ProfileData" so that a JSON array can be read as a
 * list of profiles.
 */
package com.dalrotia.mdesmdp.navigation;

import com.google.gson.reflect.TypeToken;

import shared.platform.core.data.model.profile.ProfileData;

import java.util.Collection;

public final class ProfileListToken extends TypeToken<Collection<? extends ProfileData>> {
    ProfileListToken() {
    }
}
