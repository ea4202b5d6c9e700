/*
 * Names the navigation destination ids the framework navigates to, each copied from an R.id field.
 * The two flow constants hold the same destination id, so navigating with either one opens the
 * same destination.
 */
package com.bridavia.ebtframework;

/** Destinations of the framework's navigation graphs. */
public final class NavigationIds {
    public static final int REGISTER_EBT_FLOW = R.id.registerEbtFlow;
    public static final int PERMISSIONS_REQUIRED = R.id.enablePermissionsFragment;
    public static final int LOCATION_DISABLED = R.id.locationDisabledFragment;
    public static final int BLUETOOTH_DISABLED = R.id.permission_bluetooth_disabled;
    public static final int BOARDING_PASSES_FLOW = R.id.eventFragment;
    public static final int CHECK_IN_FLOW = R.id.eventFragment;

    private NavigationIds() {
    }
}
