package com.example.safevpn.data.local.vpn

import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The favourites database. No screen offers favourites (LocalRepositoryImpl, its only user, has no
 * caller), so its DAO is driven as that repository would.
 */
@RunWith(RobolectricTestRunner::class)
class VpnDatabaseTest {
    @Test
    fun favouritesAreKeptAcrossARestart_newestFirst_andRemovedByAddressAndCity() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val first = VpnDatabase.getInstance(app)
        first.getVpnDao().insertFavoriteServer(FavoriteServer(null, "127.0.0.1", "Frankfurt", "Germany", 1))
        first.getVpnDao().insertFavoriteServer(FavoriteServer(null, "127.0.0.1", "Tokyo", "Japan", 2))
        first.close()

        // The next process opens the same file.
        val dao = Room.databaseBuilder(app, VpnDatabase::class.java, VpnDatabase.VPN_DATABASE_NAME).build().getVpnDao()
        assertEquals(listOf("Tokyo", "Frankfurt"), dao.getFavoriteServers().first().map { it.city })
        dao.removeFavoriteServer("127.0.0.1", "Tokyo")
        assertEquals(listOf("Frankfurt"), dao.getFavoriteServers().first().map { it.city })
    }
}
