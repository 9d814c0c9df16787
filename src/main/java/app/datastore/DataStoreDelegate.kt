/*
 * Creates one DelegatingDataStore per delegate on first access and returns it on every later call.
 * getValue reads the cached instance without locking and, only if it is null, locks, checks again
 * and builds the store through LoadingDialogHolder.create.
 */
package app.datastore

import Nb.a_2
import Rb.u_2
import ac.c_2
import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import app.dispatch.ValueHolder
import app.prefs.DelegatingDataStore
import storefactory.LoadingDialogHolder

/**
 * A delegate for DataStore that ensures the DataStore instance is only created once.
 */
class DataStoreDelegate(
    private val name: String,
    private val corruptionHandler: ValueHolder?,
    private val produceMigrations: (Context) -> List<Any>,
    private val scope: c_2
) : a_2<Context, DelegatingDataStore> {

    /**
     * Volatile so a store assigned inside the lock is seen by threads taking the unlocked path.
     */
    @Volatile
    private var instance: DelegatingDataStore? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: u_2<*>): DelegatingDataStore {
        return instance ?: synchronized(lock) {
            // Checked again under the lock because another thread may have built the store after
            // the first read.
            if (instance == null) {
                // The application context, not thisRef itself, is used for both the migrations and
                // the file path.
                val context = thisRef.applicationContext
                instance = LoadingDialogHolder.create(
                    prefs = corruptionHandler,
                    migrations = produceMigrations(context),
                    scope = scope,
                    produceFile = { context.preferencesDataStoreFile(name) }
                )
            }
            instance!!
        }
    }
}
