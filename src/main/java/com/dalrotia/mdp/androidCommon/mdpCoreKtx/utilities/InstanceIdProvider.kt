package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import androidx.core.content.edit
import app.callbacks.prefs.AppPreferences
import java.util.UUID

/** This installation's id for analytics, made once and kept in the preferences. */
object InstanceIdProvider {
    fun getInstanceId(): String {
        val preferences = AppPreferences.getSharedPreferences()
        return preferences.getString("INSTANCE_ID", null) ?: UUID.randomUUID().toString().also {
            preferences.edit { putString("INSTANCE_ID", it) }
        }
    }
}
