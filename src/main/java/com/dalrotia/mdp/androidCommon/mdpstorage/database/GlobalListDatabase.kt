package com.dalrotia.mdp.androidCommon.mdpstorage.database

import android.content.Context

/** The second key/value database, holding the downloaded global lists and resources. */
class GlobalListDatabase private constructor(context: Context) : AppDatabase(context, "globalList.db") {

    companion object {
        private var instance: GlobalListDatabase? = null

        /** One instance for the application the context belongs to. */
        @Synchronized
        fun getInstance(context: Context): GlobalListDatabase {
            val app = context.applicationContext
            return instance?.takeIf { it.context === app } ?: GlobalListDatabase(app).also { instance = it }
        }
    }
}
