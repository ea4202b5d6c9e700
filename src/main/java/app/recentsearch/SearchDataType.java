package app.recentsearch;

import travel.search.model.SearchData;

import java.util.ArrayList;

// Captures the generic list type used when parsing the stored searches.
public final class SearchDataType extends com.google.gson.reflect.TypeToken<ArrayList<SearchData>> {
    /**
     * Package-private, so only this package creates these type tokens.
     */
    SearchDataType() {}
}
