/*
 * Holds the picker's colours, icons, flags, texts and fonts as mutable fields that start at 0,
 * false, empty strings or null until the owner fills them. NearestAirportsAdapter treats a
 * nearbyAirportsTextColor of 0 as unset. AutoCompleteAdapter applies headerBackgroundColor as it
 * is, so an unset 0 gives headers a transparent background.
 */
package com.dalrotia.mdp.uikit.autocomplete.model

import android.graphics.Typeface
import android.graphics.drawable.Drawable

/** Texts, colours and icons of a picker list, shared by the view and its adapters. */
class AutoCompleteModel {
    var listItemTextColor = 0
    var listItemSecondaryTextColor = 0
    var listItemCodeColor = 0
    var headerTextColor = 0
    var highlightColor = 0
    var headerBackgroundColor = 0
    var dividerColor = 0
    var backButtonColor = 0
    var clearSearchColor = 0
    var isDividerVisible = false
    var backButtonIcon: Drawable? = null
    var searchIconDrawable: Drawable? = null
    var clearSearchIcon: Drawable? = null
    var searchIconColor = 0
    var currentLocationId = 0
    var nearbyAirportsTextColor = 0
    var nearbyAirportsIconColor = 0
    var recentIconColor = 0
    var spinnerColor = 0
    var isRecentsEnabled = false
    var isFavoritesEnabled = false
    var title = ""
    var emptyTitle = ""
    var emptyText = ""
    var recentHeader = ""
    var favoritesHeader = ""
    var allAirportsHeader = ""
    var nearbyAirportsHeader = ""
    var searchTypeface: Typeface? = null
    var searchTextSize = 0
    var titleTypeface: Typeface? = null
}
