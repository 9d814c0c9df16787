package app.datastore

import kotlinx.coroutines.flow.Flow

/** A data store: its data as a flow, and updates made by a transform of the current value. */
interface ReferralStateCollector<T> {
    val data: Flow<T>

    suspend fun updateData(transform: suspend (T) -> T): T
}
