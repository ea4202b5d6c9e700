package app.callbacks

import android.content.Context
import android.os.Handler
import com.airline.app.common.data.DatabaseProvider
import com.dalrotia.mdp.androidCommon.mdpstorage.database.AppDatabase
import com.dalrotia.mdp.androidCommon.mdpstorage.database.GlobalListDatabase
import java.util.concurrent.Executors

/**
 * Asynchronous key/value store over the app's databases. The work runs on one background thread
 * in call order, so a read sees every write asked for before it; callbacks come back on the main
 * thread. Values live in the app database; readResource and write(map) use the global list one.
 */
class DatabaseReader {
    companion object {
        private val worker = Executors.newSingleThreadExecutor()
        private lateinit var mainHandler: Handler
        private lateinit var appDatabase: AppDatabase
        private lateinit var globalListDatabase: GlobalListDatabase

        val instance: Companion get() = this

        /** Binds the store to the databases DatabaseProvider holds and to the context's main thread. */
        fun register(context: Context) {
            appDatabase = DatabaseProvider.getAppDatabase()
            globalListDatabase = DatabaseProvider.getGlobalListDatabase()
            mainHandler = Handler(context.mainLooper)
        }

        private fun <T> submit(work: () -> T, callback: (T) -> Any?) {
            worker.execute {
                val result = work()
                mainHandler.post { callback(result) }
            }
        }

        /** The value stored under key, or null. */
        fun read(key: String, callback: (String?) -> Unit) = submit({ appDatabase.find(key) }, ResultCallbackWrapper(callback))
        fun get(key: String, callback: (String?) -> Unit) = read(key, callback)
        fun fetch(key: String, callback: (String?) -> Unit) = read(key, callback)
        fun load(key: String, callback: (String?) -> Unit) = read(key, callback)
        fun observe(key: String, callback: (String?) -> Unit) = read(key, callback)

        /** A downloaded resource (siteParams, labels, ...) from the global list database, or null. */
        fun readResource(key: String, callback: (String?) -> Unit) =
            submit({ globalListDatabase.find(key) }, ResultListenerWrapper(callback))

        /** Stores value under key; the callback, if any, gets the row id (-1 on failure). */
        fun save(key: String, value: String?, callback: ((Long?) -> Unit)? = null) =
            submit({ appDatabase.put(key, value) }, LongCallbackWrapper(callback))
        fun put(key: String, value: String?, callback: (Long?) -> Unit) = save(key, value, callback)
        fun write(key: String, value: String?, callback: ((Long?) -> Unit)? = null) = save(key, value, callback)
        fun insert(key: String, value: String?, callback: (Long?) -> Unit) = save(key, value, callback)
        fun saveValue(key: String, value: String?) = save(key, value)
        fun store(key: String, value: String?) = save(key, value)
        fun putDefault(key: String, value: String?) = save(key, value)

        /** Stores every entry in the app database; the callback gets their row ids. */
        fun insertAll(values: Map<String, String?>, callback: (LongArray?) -> Unit) =
            submit({ appDatabase.putAll(values) }, LongArrayCallbackWrapper(callback))

        /** Stores every entry in the global list database; the callback gets their row ids. */
        fun write(values: Map<String, String?>, callback: (LongArray?) -> Unit) =
            submit({ globalListDatabase.putAll(values) }, LongArrayListenerWrapper(callback))

        /** Deletes the value stored under key, then calls back. */
        fun remove(key: String, callback: (Unit) -> Unit) = submit({ appDatabase.delete(key) }, callback)
        fun delete(key: String, callback: (Unit) -> Unit) = remove(key, callback)
        fun clear(key: String, callback: (Unit) -> Unit) = remove(key, callback)
    }
}
