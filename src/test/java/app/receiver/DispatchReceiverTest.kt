package app.receiver

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.NetworkChecks
import app.result.PingFailure
import app.result.VpnDisconnected
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.idleUntil
import com.example.safevpn.startToHome
import com.example.safevpn.ui.fragment.waitUntil
import de.blinkt.openvpn.core.OpenVPNService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.ProgramServers

/** MainActivity's "connectionState" receiver (DispatchReceiver kind 3) on the app's home screen. */
@RunWith(RobolectricTestRunner::class)
class DispatchReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun stop() = OpenVPNService.setDefaultStatus()

    private fun engineSays(state: String) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("connectionState").putExtra("state", state))
        idleUntil(100) { false } // before the refresh that follows a disconnect (200 ms)
    }

    @Test
    fun theEnginesBroadcastsReachTheConnectionModel() {
        ProgramServers.start()
        val activity = startToHome()
        val model = activity.mainViewModel
        SharedPreference(app).lifeTimeTimer = 30 * 60 // the free minutes left
        // The engine connects and then reports its session each second: the stats reach the model.
        Robolectric.buildService(OpenVPNService::class.java, Intent().putExtra(OpenVPNService.EXTRA_CONFIG, "client")).create().startCommand(0, 1)
        idleUntil(5000) { model.statsState.value.duration != "0" }
        assertNotEquals("0", model.statsState.value.duration)
        // A free user's data runs out: the tunnel stops with the no-data failure.
        engineSays("DATA_LIMIT_REACHED")
        assertEquals(PingFailure(NetworkChecks.noDataLeftMessage), model.connectionState.value)
        assertEquals("DISCONNECTED", OpenVPNService.getStatus())
        // A free user's time ends: the tunnel stops for a reconnect.
        engineSays("TimeEnded")
        assertEquals(VpnDisconnected, model.connectionState.value)
    }

    @Test
    fun theOtherStatesReachTheirTargets() {
        ProgramServers.start()
        val activity = startToHome()
        val model = activity.mainViewModel
        val prefs = SharedPreference(app)
        // The engine reports the tunnel up: the connect result is logged after the internet check.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("connectionState").putExtra("state", "CONNECTED"))
        val events = { FirebaseAnalytics.getInstance(app).events.map { it.first } }
        val result = { events().lastOrNull { it == "vpn_connected" || it == "vpn_failed_server_no_internet" } }
        waitUntil(10000) { result() != null } // the check runs on an IO thread
        assertTrue(result() != null)
        // A new day's data: the activity says so.
        engineSays("DAILY_DATA_REFRESHED")
        assertEquals("Data Updated", ShadowToast.getTextOfLatestToast())
        // Down: the remaining data shown is read again from the store.
        prefs.setRemainingData(123_456L)
        engineSays("DISCONNECTED")
        assertEquals(prefs.getRemainingData(), model.remainingData.value)
    }
}
