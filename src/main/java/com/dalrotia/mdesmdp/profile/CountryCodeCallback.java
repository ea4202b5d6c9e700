/*
 * Receives the string read from the database, fetches the "countryCodeList" config, and passes
 * both to ProfileListCallback. The final result reaches callback.
 */
package com.dalrotia.mdesmdp.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.config.AppConfigHolder;

final class CountryCodeCallback extends Lambda implements Function1 {
    /**
     * This is the caller's completion function. It always gets one Boolean, either the profile
     * check result or false.
     */
    final Function1 callback;

    public final void onCountryCode(String str) {
        // For a null value nothing further runs, and the callback gets false.
        if (str != null) {
            AppConfigHolder.INSTANCE.fetchConfig("countryCodeList", new ProfileListCallback(str, this));
        } else {
            this.callback.invoke(Boolean.FALSE);
        }
    }

    CountryCodeCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object obj) {
        onCountryCode((String) obj);
        return Unit.INSTANCE;
    }
}
