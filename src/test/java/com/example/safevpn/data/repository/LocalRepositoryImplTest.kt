/*
 * Runs LocalRepositoryImpl over the process-wide VpnDatabase singleton. Favourites are inserted,
 * read back through a Flow ordered by insertTime from newest to oldest, and removed by the pair of
 * IP address and city.
 */
package com.example.safevpn.data.repository

import com.example.safevpn.data.local.vpn.FavoriteServer
import com.example.safevpn.data.local.vpn.VpnDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalRepositoryImplTest {
    @Test
    fun favouriteServersAreSavedNewestFirst_andRemovedByIpAndCity() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val db = VpnDatabase.getInstance(context)
        // A second getInstance call returns the same object, so every caller shares one Room
        // database.
        assertSame(db, VpnDatabase.getInstance(context))
        val repository = LocalRepositoryImpl(db.getVpnDao())

        repository.insertFavoriteServer(FavoriteServer(ipAddress = "10.0.0.1", city = "Paris", country = "FR", insertTime = 1L))
        repository.insertFavoriteServer(FavoriteServer(ipAddress = "10.0.0.2", city = "Oslo", country = "NO", insertTime = 2L))
        // The repeated Paris entry (same IP and city, insertTime 3) becomes its own row: the list
        // reads 3, 2, 1, so both Paris rows are listed.
        repository.insertFavoriteServer(FavoriteServer(ipAddress = "10.0.0.1", city = "Paris", country = "FR", insertTime = 3L))
        // One with no country is kept but not listed.
        repository.insertFavoriteServer(FavoriteServer(ipAddress = "10.0.0.3", city = "Rome", country = "", insertTime = 4L))
        assertEquals(listOf(3L, 2L, 1L), repository.getFavoriteServers().first().map { it.insertTime })

        // Removing by IP and city drops both Paris rows (insertTime 1 and 3) and leaves Oslo; Rome
        // stays stored but unlisted.
        repository.removeFavoriteServer("10.0.0.1", "Paris")
        assertEquals(listOf("Oslo"), repository.getFavoriteServers().first().map { it.city })
    }
}
