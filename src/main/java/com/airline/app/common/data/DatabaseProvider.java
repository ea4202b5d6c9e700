/*
 * Static holder for the app database and the global-list database. Each setter stores a reference
 * and its getter returns it, so a getter gives null until its setter has run. Setting again
 * replaces the earlier reference for every later reader.
 */
package com.airline.app.common.data;

import com.dalrotia.mdp.androidCommon.mdpstorage.database.AppDatabase;
import com.dalrotia.mdp.androidCommon.mdpstorage.database.GlobalListDatabase;

/** Holds the app's databases, set by AppInitializer when the app starts. */
public final class DatabaseProvider {
    private static AppDatabase appDatabase;
    private static GlobalListDatabase globalListDatabase;

    private DatabaseProvider() {
    }

    public static void setAppDatabase(AppDatabase database) {
        appDatabase = database;
    }

    public static AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public static void setGlobalListDatabase(GlobalListDatabase database) {
        globalListDatabase = database;
    }

    public static GlobalListDatabase getGlobalListDatabase() {
        return globalListDatabase;
    }
}
