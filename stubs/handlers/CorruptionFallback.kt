// Stand-in for DataStore's corruption handler: only the member this code calls.
package handlers

import androidx.datastore.core.CorruptionException

interface CorruptionFallback {
    fun applyFunction(exception: CorruptionException): Any?
}
