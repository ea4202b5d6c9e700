/*
 * Re-exports this library's attribute ids for the custom states of calendar day cells as
 * constants. Code outside the library can then refer to them without its R class.
 */
package com.dalrotia.mdp.androidLibs;

/**
 * Custom view states of the calendar's day cells (attr ids).
 */
public final class CalendarStates {
    public static final int stateRangeStart = R.attr.stateRangeStart;
    public static final int stateRangeEnd = R.attr.stateRangeEnd;
    public static final int stateSingle = R.attr.stateSingle;
    public static final int stateMultiSelect = R.attr.stateMultiSelect;
    public static final int stateCurrentMonth = R.attr.stateCurrentMonth;
    public static final int stateSelectable = R.attr.stateSelectable;
    public static final int stateHighlighted = R.attr.stateHighlighted;
    public static final int stateAvailable = R.attr.stateAvailable;
}
