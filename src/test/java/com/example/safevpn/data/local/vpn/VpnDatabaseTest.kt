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
 * The favourites database across a restart. No screen offers favourites (LocalRepositoryImpl, its
 * only user, has no caller; LocalRepositoryImplTest drives it), so the file is opened as
 * VpnDatabase.getInstance opens it, once per process.
 */
@RunWith(RobolectricTestRunner::class)
class VpnDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open() = Room.databaseBuilder(app, VpnDatabase::class.java, VpnDatabase.VPN_DATABASE_NAME).build()

    @Test
    fun favouritesAreKeptAcrossARestart() = runBlocking {
        val before = open()
        before.getVpnDao().insertFavoriteServer(FavoriteServer(null, "127.0.0.1", "Frankfurt", "Germany", 1))
        before.close()

        val after = open()
        assertEquals(listOf("Frankfurt"), after.getVpnDao().getFavoriteServers().first().map { it.city })
        after.close()
    }
}
