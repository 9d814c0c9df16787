/*
 * Builds VpnConnectionViewModel over real preferences, one selected server whose content is an
 * encrypted OpenVPN config, and a shadowed Wi-Fi network. Robolectric only records service starts,
 * so the first test takes the started intent, builds OpenVPNService itself, advances the looper to
 * CONNECTED, then connects again to disconnect. The second test shows a free user with zero time
 * is refused without a service start. runUntil polls because the internet check reports through
 * Dispatchers.Main.
 */
package app.overlay

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.Base64
import app.ads.AdDelegate
import app.codec.ContextCodecFactory
import app.config.BillingUtils
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.result.PingFailure
import app.result.PingStatus
import app.vpn.servers.ServerListHolder
import chatstate.ChatStateManager
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.ServerData
import de.blinkt.openvpn.core.OpenVPNService
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import platform.BillingConnector

@RunWith(RobolectricTestRunner::class)
class VpnConnectionViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPreference(app)
    private lateinit var model: VpnConnectionViewModel

    @Before
    fun setUp() {
        BillingUtils.isPremium = false
        NavigationHelper.internetCheckMode = 2
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is given a Wi-Fi transport for the connect path's network check to
        // find.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        val server = server(sealed("client\ndev tun\nremote 10.0.0.7 1194\n"))
        // The server goes into the shared server list and is also saved as the selected one.
        ServerListHolder.allServers.add(server)
        prefs.setSelectedServer(server)
        model = VpnConnectionViewModel(
            prefs, ContextCodecFactory(app, 3), BillingConnector(app, 2), AdDelegate(prefs), ChatStateManager()
        )
    }

    @Test
    fun connectReachesConnected_andASecondConnectDisconnects() {
        // 600 left on lifeTimeTimer, above the zero that the refusal test uses.
        prefs.lifeTimeTimer = 600
        model.connect(app, showInterstitialAds = false, retryConnection = false)
        // The intent taken here is the one connect asked to start; it is handed to Robolectric's
        // service builder below.
        val started = runUntilServiceStarted()
        Robolectric.buildService(OpenVPNService::class.java, started).create().startCommand(0, 1)
        // Advances the main looper's clock by 4 s so the service's posted work runs until it
        // reports CONNECTED.
        idle(Duration.ofSeconds(4))
        assertEquals("CONNECTED", OpenVPNService.getStatus())
        assertEquals(PingStatus(false), model.connectionState.value)

        // Connecting again while connected disconnects, ending in PingFailure with an empty
        // message.
        model.connect(app, showInterstitialAds = false, retryConnection = false)
        runUntil { model.connectionState.value is PingFailure }
        assertEquals("DISCONNECTED", OpenVPNService.getStatus())
        assertEquals(PingFailure(""), model.connectionState.value)
    }

    @Test
    fun freeUserWithNoTimeLeftIsRefused() {
        prefs.lifeTimeTimer = 0
        model.connect(app, showInterstitialAds = false, retryConnection = false)
        runUntil { model.connectionState.value is PingFailure }
        assertEquals(PingFailure(NetworkChecks.noTimeLeftMessage), model.connectionState.value)
        // No service start was requested at all.
        assertNull(shadowOf(app).nextStartedService)
    }

    private fun runUntilServiceStarted() =
        runUntil { shadowOf(app).peekNextStartedService() != null }.let { shadowOf(app).nextStartedService }

    /** The internet check reports through Dispatchers.Main, so the main looper is run until it has. */
    private fun runUntil(done: () -> Boolean) {
        // At most 200 passes with a 10 ms sleep each, about 2 s plus looper work; it then fails
        // with the current state in the message.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; state ${model.connectionState.value}")
    }

    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /** server_content as the server list carries it: Base64 of {iv, value}, value AES/CBC under the app's key literal. */
    private fun sealed(config: String): String {
        // Sixteen ASCII bytes, one AES block, the IV length CBC needs.
        val iv = "0123456789abcdef"
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_PLACEHOLDER_32_BYTES_000".toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        // NO_WRAP keeps the Base64 on one line so it can sit inside the JSON string.
        val value = Base64.encodeToString(cipher.doFinal(config.toByteArray()), Base64.NO_WRAP)
        // The outer Base64 wraps the JSON holding iv and value.
        return Base64.encodeToString("{\"iv\":\"$iv\",\"value\":\"$value\"}".toByteArray(), Base64.NO_WRAP)
    }

    private fun server(content: String) = ServerData(
        3, "Paris", "FR", null, null, "10.0.0.7", true, false, null, null, 50, null,
        1194, false, "udp", content, "general", null, null, "u1", null, 0.25,
    )
}
