/*
 * Fragment-facing wrappers that take the fragment's context and delegate to BrowserUtilsKt, doing
 * nothing when the fragment has no context.
 */
package app.browser;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.Unit;

public final class FragmentUtilsKt {
    public static final Unit goToNotificationSettings(Fragment fragment) {
        Context context = fragment.getContext();
        Unit result;
        if (context != null) {
            BrowserUtilsKt.goToNotificationSettings(context);
            result = Unit.INSTANCE;
        } else {
            // A null result tells the caller that the fragment had no context and no settings
            // screen was opened.
            result = null;
        }
        return result;
    }

    public static final boolean isNetworkStatusAvailable(Fragment fragment) {
        Context context = fragment.getContext();
        return context != null ? BrowserUtilsKt.isNetworkStatusAvailable(context) : false;
    }
}
