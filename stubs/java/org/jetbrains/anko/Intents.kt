// Stand-in for Anko's intent helpers (org.jetbrains.anko, not served by Maven Central): browse, email, makeCall.
package org.jetbrains.anko

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

// Each returns false when no app can handle the intent.
private fun Context.startOrFalse(intent: Intent, newTask: Boolean = false): Boolean = try {
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}

fun Context.browse(url: String, newTask: Boolean = false): Boolean =
    startOrFalse(Intent(Intent.ACTION_VIEW, Uri.parse(url)), newTask)

fun Context.email(email: String, subject: String = "", text: String = ""): Boolean {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    if (subject.isNotEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
    return startOrFalse(intent)
}

fun Context.makeCall(number: String): Boolean = startOrFalse(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
