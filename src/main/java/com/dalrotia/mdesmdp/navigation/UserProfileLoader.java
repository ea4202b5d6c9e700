/*
 * Reads the stored user profiles from the database under "DB_USERPROFILES". ProfileSaveCallback
 * handles the JSON and fills the reference, which starts as null.
 */
package com.dalrotia.mdesmdp.navigation;

import kotlin.jvm.internal.Ref;

import app.callbacks.DatabaseReader;

public final class UserProfileLoader {
    public static final UserProfileLoader INSTANCE = new UserProfileLoader();

    private UserProfileLoader() {
    }

    public final void loadUserProfiles() {
        Ref.ObjectRef profileRef = new Ref.ObjectRef();
        profileRef.element = null;
        DatabaseReader.Companion.read("DB_USERPROFILES", new ProfileSaveCallback(profileRef));
    }
}
