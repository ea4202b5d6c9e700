package app.checkin.params

import android.content.Context

/** A string resource of the app looked up by its name; "" when there is none. */
object ResourceStrings {
    @JvmStatic
    fun getString(context: Context, name: String): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }
}
