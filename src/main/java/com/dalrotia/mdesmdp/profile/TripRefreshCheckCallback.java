/*
 * Takes the profile completeness result and decides whether to request frequent-flyer trips. A
 * request is made only when the last successful update is older than timeoutMinutes or force is
 * set, and the prime profile's FF number and FF last name are both non-empty.
 * RefreshResultCallback receives the retriever's outcome. On success it reports true and stores
 * the time in "LAST_SUCCESSFUL_FF_UPDATE", which the next check compares against. Every other path
 * reports false to the caller.
 */
package com.dalrotia.mdesmdp.profile;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.callbacks.prefs.PreferencesProvider;
import shared.platform.core.data.model.profile.ProfileData;
import app.trip.data.FFTripRetriever;
import app.trip.data.TripRetrieveStatus;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

final class TripRefreshCheckCallback extends Lambda implements Function1 {
    final Function1 callback;
    final Context context;
    final boolean force;
    /**
     * This is the refresh interval in minutes, and it is converted to milliseconds for the age
     * check.
     */
    final long timeoutMinutes;

    final class RefreshResultCallback extends Lambda implements Function2 {
        RefreshResultCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            onRefreshResult(((Boolean) obj).booleanValue(), (TripRetrieveStatus) obj2);
            return Unit.INSTANCE;
        }

        public final void onRefreshResult(boolean success, TripRetrieveStatus tripRetrieveStatus) {
            Intrinsics.checkNotNullParameter(tripRetrieveStatus, "error");
            if (success) {
                // The caller is notified before the timestamp is saved, and the save is committed
                // asynchronously.
                TripRefreshCheckCallback.this.callback.invoke(Boolean.TRUE);
                SharedPreferences.Editor edit = PreferencesProvider.INSTANCE.getPreferences().edit();
                Intrinsics.checkExpressionValueIsNotNull(edit, "editor");
                edit.putLong("LAST_SUCCESSFUL_FF_UPDATE", System.currentTimeMillis());
                edit.apply();
                return;
            }
            TripRefreshCheckCallback.this.callback.invoke(Boolean.FALSE);
        }
    }

    TripRefreshCheckCallback(boolean force, long timeoutMinutes, Context context, Function1 callback) {
        super(1);
        this.force = force;
        this.timeoutMinutes = timeoutMinutes;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object obj) {
        onTripRefreshNeeded(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onTripRefreshNeeded(boolean profileReady) {
        if (profileReady) {
            // This defaults to 0 when nothing was ever saved, so the first check always finds the
            // data stale.
            long lastUpdate = PreferencesProvider.INSTANCE.getPreferences().getLong("LAST_SUCCESSFUL_FF_UPDATE", 0);
            // With 120 minutes the limit is 7,200,000 ms. A last update 3 hours ago is 10,800,000
            // ms old, which exceeds the limit, so the trips are refreshed. Force refreshes
            // regardless of age.
            if (System.currentTimeMillis() - lastUpdate > TimeUnit.MINUTES.toMillis(this.timeoutMinutes) || this.force) {
                // The retriever holds the context only weakly.
                FFTripRetriever fFTripRetriever = new FFTripRetriever(new WeakReference<Context>(this.context), new RefreshResultCallback());
                // On this path ProfileListCallback has already stored the prime profile, so this
                // read does not throw.
                ProfileData primeProfile = TripProfileRefresher.getPrimeProfile();
                CharSequence ffLastName = primeProfile.getFfLastName();
                // The FF fields are checked again here. If either is empty no request is made, and
                // the caller's callback gets false.
                boolean numberMissing = false;
                if (!(ffLastName == null || ffLastName.length() == 0)) {
                    CharSequence ffNumber = primeProfile.getFfNumber();
                    if (ffNumber == null || ffNumber.length() == 0) {
                        numberMissing = true;
                    }
                    if (!numberMissing) {
                        String ffNumber2 = primeProfile.getFfNumber();
                        // These checks cannot fail, because emptiness was ruled out above.
                        Intrinsics.checkNotNull(ffNumber2);
                        String ffLastName2 = primeProfile.getFfLastName();
                        Intrinsics.checkNotNull(ffLastName2);
                        // The request tag is requestFfTrip's default one.
                        fFTripRetriever.requestFfTrip("LOGIN_REQ", ffNumber2, ffLastName2, primeProfile.getLastName(), primeProfile.getFirstName(), true);
                    } else {
                        this.callback.invoke(Boolean.FALSE);
                    }
                } else {
                    this.callback.invoke(Boolean.FALSE);
                }
            } else {
                // The data is still fresh and force is not set, so no request is made.
                this.callback.invoke(Boolean.FALSE);
            }
        } else {
            // The caller's callback gets false on this path.
            AppLog.error("Check if trip refresh is needed for FF failed");
            this.callback.invoke(Boolean.FALSE);
        }
    }
}
