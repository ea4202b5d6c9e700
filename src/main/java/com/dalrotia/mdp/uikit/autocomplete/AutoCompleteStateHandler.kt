package com.dalrotia.mdp.uikit.autocomplete

/**
 * Follows the device's location setting for the picker: after the settings dialog, a location
 * now on runs the enabled action, else the disabled one.
 */
class AutoCompleteStateHandler {
    private var onEnabled: (() -> Unit)? = null
    private var onDisabled: (() -> Unit)? = null
    var isLocationEnabled: () -> Boolean = { !app.callbacks.prefs.AppPreferences.getSharedPreferences().getBoolean("LOCATION_PERMISSION_DENIED", false) }

    fun setOnLocationEnabled(action: () -> Unit) { onEnabled = action }
    fun setOnLocationDisabled(action: () -> Unit) { onDisabled = action }

    fun onLocationSettingsResult() {
        if (isLocationEnabled()) onEnabled?.invoke() else onDisabled?.invoke()
    }

    fun release() {
        onEnabled = null
        onDisabled = null
    }
}
