/*
 * Scans the searches in order and collects the arrival airport codes that have no matching local
 * drawable, keyed by each item's position, so that only those images are requested.
 */
package app.recentsearch;

import android.content.Context;

import app.browser.StringExtKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.search.helpers.SearchHelper;
import travel.search.model.SearchData;

public final class RecentSearchImagesKt {
    // Maps list positions to arrival codes that have no bundled drawable yet.
    public static final HashMap<Integer, String> findMissingImages(ArrayList<SearchData> searches, Context context) {
        Intrinsics.checkNotNullParameter(searches, "$this$createImageRequests");
        Intrinsics.checkNotNullParameter(context, "context");
        HashMap map = new HashMap();
        Iterator iterator = searches.iterator();
        // The index advances for every item, including items without a code. For codes [null,
        // "ABC"] where "ABC" has no drawable, the result is {1: "ABC"}.
        int index = 0;
        while (iterator.hasNext()) {
            int i = index;
            index++;
            SearchData item = (SearchData) iterator.next();
            String it = SearchHelper.getArrivalAirportCode(item);
            // Locale.ROOT keeps the lowercasing independent of the device locale.
            if (it != null && StringExtKt.getDrawable(it.toLowerCase(Locale.ROOT), context) == null) {
                map.put(Integer.valueOf(i), it);
            }
        }
        return map;
    }
}
