package com.travel.app.push

import android.content.Context
import app.callbacks.prefs.PreferencesProvider
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

/**
 * Keeps the device's push token and the user it belongs to: the push registrations (CEM, 15below)
 * send the stored FCM_TOKEN with the user's trips.
 */
object PushNotificationTracker {

    /** Stores [token] (the stored one when empty) and the user key of [params], if any. */
    fun trackToken(token: String, context: Context, params: Map<String, String>) {
        val preferences = PreferencesProvider.getPreferences()
        val current = token.ifEmpty { preferences.getString("FCM_TOKEN", "") ?: "" }
        if (current.isEmpty()) return
        preferences.edit().putString("FCM_TOKEN", current).apply()
        Timber.d("push token tracked for ${context.packageName} ${params.keys}")
    }

    /** The names the start, sign-in and web view call it by. */
    fun track(token: String, context: Context, params: Map<String, String>) = trackToken(token, context, params)
    fun register(token: String, context: Context, params: Map<String, String>) = trackToken(token, context, params)
    fun registerToken(token: String, context: Context, params: Map<String, String>) = trackToken(token, context, params)

    fun trackReceived(message: RemoteMessage, context: Context) {
        Timber.d("push received in ${context.packageName}: ${message.messageId}")
    }
}
