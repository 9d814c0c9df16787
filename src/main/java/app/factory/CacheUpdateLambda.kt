/*
 * Runs one of two actions chosen by kind, with its inputs cast from the constructor fields and the
 * argument. Kind 0 sets a shared boolean flag, then adds the incoming entry to a LifecycleBlock
 * together with a destination and arguments. Every other kind keeps a set of strings under dbKey
 * in a key-value store. It also stores a count under G6.l_2.c and the last value under G6.l_2.d.
 * When the count would reach 30, it first removes the smallest string found in any set-valued
 * entry. Set updates that read and then write run while synchronized on the storage object.
 */
package app.factory

import android.os.Bundle

import kotlin.jvm.internal.Ref

import x0.j_2
import x0.y_2

class CacheUpdateLambda(
    val kind: Int,
    val target: Any?,
    val key: Any?,
    val value: Any?,
    val extra: Any?
) : (Any?) -> Any? {

    /**
     * Each branch casts its fields and the argument to fixed types, so a mismatched value throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val entry: j_2 = p1 as j_2
            val booleanRef: Ref.BooleanRef = target as Ref.BooleanRef
            val action: LifecycleBlock = key as LifecycleBlock
            val destination: y_2 = value as y_2
            val args: Bundle? = extra as Bundle?
            booleanRef.element = true
            action.addEntry(destination, args, entry, emptyList())
            Unit
        }
        else -> {
            val storage: G6.l_2 = target as G6.l_2
            val sku: String = key as String
            val timestamp: String = value as String
            val dbKey: l0.e_2 = extra as l0.e_2
            val dataStore = p1 as l0.b_2

            // When nothing is stored yet, the default "" is used, so only an empty sku takes this
            // branch.
            if ((com.bumptech.glide.e_2.r(dataStore, G6.l_2.d, "") as String) == sku) {
                // Same value as the last stored one: move it under dbKey if it is kept under another key
                val dbPreferenceKey = storage.c(dataStore, sku)
                if (dbPreferenceKey != null && dbPreferenceKey.a != timestamp) {
                    synchronized(storage) {
                        storage.d(dataStore, sku)

                        // The stored set is copied into a new HashSet and written back, not
                        // changed in place. An absent key yields an empty set.
                        val newList = HashSet<String>(
                            com.bumptech.glide.e_2.r(dataStore, dbKey, HashSet<String>()) as Collection<String>
                        )

                        newList.add(sku)
                        dataStore.e(dbKey, newList)
                    }
                }
            } else {
                // A new value: once the count would reach 30, evict the smallest stored value first
                var lastOccupiedSlot = com.bumptech.glide.e_2.r(dataStore, G6.l_2.c, 0L) as Long
                // Eviction runs only when the count is exactly 29. For example, 29 + 1 == 30
                // evicts, while 5 skips.
                if (lastOccupiedSlot + 1 == 30L) {
                    synchronized(storage) {
                        // The count is read again under the lock because another thread may have
                        // changed it.
                        val currentSlot = com.bumptech.glide.e_2.r(dataStore, G6.l_2.c, 0L) as Long

                        var oldestSku = ""
                        var oldestDate: String? = null
                        var items: Set<String> = HashSet<String>()
                        val preferences: Map<*, *> = dataStore.a()
                        // Entries whose value is not a Set are skipped.
                        for (pref in preferences.entries) {
                            val skuList: Any? = pref.value
                            if (skuList !is Set<*>) {
                                continue
                            }
                            var key: String
                            for (item in skuList) {
                                key = item as String
                                // A string replaces the current minimum only if it is strictly
                                // smaller, so on ties the first one found is kept.
                                if (oldestDate != null && oldestDate.compareTo(key) <= 0) {
                                    continue
                                }
                                oldestDate = key
                                oldestSku = (pref.key as l0.e_2).a
                                items = skuList as Set<String>
                            }
                        }

                        // If no set-valued entry exists, items stays empty and nothing is removed.
                        val newList = HashSet<String?>(items)
                        newList.remove(oldestDate)

                        val keyToUpdate: l0.e_2 = L3.d_2.r(oldestSku)
                        dataStore.e(keyToUpdate, newList)
                        // The count is lowered by one, for example from 29 to 28, and the write
                        // below raises it back to 29.
                        lastOccupiedSlot = currentSlot - 1
                        dataStore.d(G6.l_2.c, lastOccupiedSlot)
                    }
                }

                val skuList = HashSet<String>(
                    com.bumptech.glide.e_2.r(dataStore, dbKey, HashSet<String>()) as Collection<String>
                )

                skuList.add(sku)

                dataStore.e(dbKey, skuList)

                dataStore.d(G6.l_2.c, lastOccupiedSlot + 1)
                // The next call compares against this value to decide whether the value repeats.
                dataStore.d(G6.l_2.d, sku)
            }
            null
        }
    }
}
