/*
 * Inflates search_box and exposes its text field, clear icon and current-location icon through
 * getters. It adds no listeners or styling, so the owner wires the clearing, the location lookup
 * and the text handling.
 */
package com.dalrotia.mdp.uikit.searchbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Search field of the airport list: the text, a clear icon and a current-location icon that
 * starts hidden.
 */
public final class SearchBox extends ConstraintLayout {
    private final EditText searchText;
    private final ImageView clearSearch;
    private final ImageView currentLocation;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating with attachToRoot true makes the search_box views children of this layout,
        // which the following findViewById calls rely on.
        LayoutInflater.from(context).inflate(R.layout.search_box, this, true);
        this.searchText = findViewById(R.id.searchText);
        this.clearSearch = findViewById(R.id.clearSearch);
        this.currentLocation = findViewById(R.id.currentLocation);
    }

    public final EditText getSearchText() {
        return this.searchText;
    }

    public final ImageView getClearSearch() {
        return this.clearSearch;
    }

    public final ImageView getCurrentLocation() {
        return this.currentLocation;
    }
}
