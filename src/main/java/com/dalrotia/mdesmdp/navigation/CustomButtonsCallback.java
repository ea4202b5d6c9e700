/*
 * Handles the fetched "customButtons" config value. A non-null value's text is parsed as a JSON
 * array into ShortcutHelper's stored button list, and then the shortcuts for two fixed ids are
 * published. A null value does nothing, and a parse failure is rethrown unchecked.
 */
package com.dalrotia.mdesmdp.navigation;

import android.content.Context;
import android.os.Build;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.search.parser.CustomButtonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class CustomButtonsCallback extends Lambda implements Function1 {
    final Context context;

    CustomButtonsCallback(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Object invoke(Object obj) {
        onButtonsLoaded(obj);
        return Unit.INSTANCE;
    }

    public final void onButtonsLoaded(Object obj) {
        try {
            if (obj != null) {
                ShortcutHelper shortcutHelper = ShortcutHelper.INSTANCE;
                // The list must be stored before publishShortcuts runs, because that method reads
                // it and throws if it was never set.
                ShortcutHelper.setCustomButtonList(CustomButtonParser.Companion.parse(new JSONArray(obj.toString())));
                ArrayList arrayList = CollectionsKt.arrayListOf("BOOKFLIGHT", "RETRIEVE");
                // Below API level M the list is still stored, but no shortcut is published.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shortcutHelper.publishShortcuts(arrayList, this.context);
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Propagates the checked JSON error unchanged, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
