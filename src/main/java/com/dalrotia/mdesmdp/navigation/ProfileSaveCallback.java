/*
 * Parses the stored user-profiles JSON, keeps the first profile in the shared reference, and
 * writes its first name, last name and email to preferences. The stored email and first name are
 * read before anything is written, so the comparison sees the old values. An empty list writes
 * nothing and leaves the reference as it was.
 */
package com.dalrotia.mdesmdp.navigation;

import android.content.SharedPreferences;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.callbacks.prefs.PreferencesProvider;
import shared.platform.core.data.model.profile.ProfileData;

import java.util.ArrayList;

final class ProfileSaveCallback extends Lambda implements Function1 {
    final Ref.ObjectRef profile;

    ProfileSaveCallback(Ref.ObjectRef profileRef) {
        super(1);
        this.profile = profileRef;
    }

    @Override
    public Object invoke(Object obj) {
        onProfileJson((String) obj);
        return Unit.INSTANCE;
    }

    public final void onProfileJson(String str) {
        // For a Collection type Gson builds an ArrayList, which the cast below relies on.
        Object fromJson = JsonUtils.getGson().fromJson(str, new ProfileListToken().getType());
        Intrinsics.checkNotNullExpressionValue(fromJson, "GSON.fromJson(\n         …>() {}.type\n            )");
        ArrayList arrayList = (ArrayList) fromJson;
        if (arrayList.size() > 0) {
            this.profile.element = (ProfileData) arrayList.get(0);
            PreferencesProvider preferences = PreferencesProvider.INSTANCE;
            CharSequence string = preferences.getPreferences().getString("emailId", null);
            CharSequence string2 = preferences.getPreferences().getString("firstName", null);
            SharedPreferences.Editor edit = preferences.getPreferences().edit();
            Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
            ProfileData profileData = (ProfileData) this.profile.element;
            if (profileData != null) {
                boolean firstNameMissing = true;
                if (!(string == null || string.length() == 0)) {
                    if (string2 != null && string2.length() != 0) {
                        firstNameMissing = false;
                    }
                    // "rId" is cleared only when both old values were set and both differ from the
                    // profile. For example, old "a@x"/"Ann" against new "b@x"/"Bob" clears it. Old
                    // "a@x"/"Ann" against new "a@x"/"Bob" keeps it.
                    if (!firstNameMissing && !Intrinsics.areEqual(string, profileData.getEmail()) && !Intrinsics.areEqual(string2, profileData.getFirstName())) {
                        edit.putString("rId", null);
                    }
                }
                edit.putString("firstName", profileData.getFirstName());
                edit.putString("lastName", profileData.getLastName());
                edit.putString("emailId", profileData.getEmail());
            }
            // The edits are committed asynchronously. When the first list entry is null, an empty
            // edit is applied.
            edit.apply();
        }
    }
}
