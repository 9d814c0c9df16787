/*
 * Checks that SharedPreference writes through to the SafeVPNPreference file, so a second instance
 * on the same context reads back the remaining data, the lifetime timer and the selected server.
 * It also checks that setting lifeTimeTimer writes a millisecond copy under remaining_time.
 */
package com.example.safevpn.data.Preferences

import android.content.Context
import com.example.safevpn.data.model.serverResponse.ServerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceTest {
    @Test
    fun freeLimitsAndSelectedServerSurviveANewInstance_andRemainingTimeMirrorsInMillis() {
        val app = RuntimeEnvironment.getApplication()
        val first = SharedPreference(app)
        // A fresh file has no selected server, so the equality check below can only pass if
        // setSelectedServer stored one.
        assertNull(first.selectedServer)

        first.setRemainingData(150L * 1024 * 1024)
        first.lifeTimeTimer = 90
        val server = ServerData(
            3, "Paris", "FR", null, null, "10.0.0.7", true, false, null, null, 50, null,
            1194, false, "udp", null, null, null, null, "u1", null, 0.25,
        )
        first.setSelectedServer(server)

        val again = SharedPreference(app)
        assertEquals(150L * 1024 * 1024, again.getRemainingData())
        assertEquals(90, again.lifeTimeTimer)
        assertEquals(server, again.selectedServer)
        val file = app.getSharedPreferences("SafeVPNPreference", Context.MODE_PRIVATE)
        // The timer is in seconds and its mirror in milliseconds: 90 × 1000 = 90_000. The default
        // of -1 makes a missing key fail.
        assertEquals(90_000L, file.getLong("remaining_time", -1))

        // A negative lifetime is kept as is, but its millisecond mirror is clamped to 0.
        again.lifeTimeTimer = -5
        assertEquals(-5, SharedPreference(app).lifeTimeTimer)
        assertEquals(0L, file.getLong("remaining_time", -1))
    }
}
