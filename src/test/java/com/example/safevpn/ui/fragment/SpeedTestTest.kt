package com.example.safevpn.ui.fragment

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import app.config.BillingUtils
import app.navigation.NavigationHelper
import app.speedtest.SpeedTestState
import app.speedtest2.result.PingIdleResult
import app.vpn.servers.ServerListHolder
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.SpeedTestServers

@RunWith(RobolectricTestRunner::class)
class SpeedTestTest {
    @Before
    fun servers() {
        SpeedTestServers.start()
        // Remote config's internet_dns_check=2: the transport check of the network, which the
        // no-network case takes away.
        NavigationHelper.internetCheckMode = 2
    }

    @After
    fun reset() {
        BillingUtils.isPremium = false
        NavigationHelper.internetCheckMode = 1
        System.clearProperty("safevpn.speedtest.servers")
        ServerListHolder.serverResponse = null
        ServerListHolder.premiumServers.clear()
        ServerListHolder.pendingServers = ArrayList()
        ServerListHolder.firstFreeServer = null
    }

    /** Settings (premium: the test's own call) -> speed test card -> the speed test with its server chosen. */
    private fun openSpeedTest(): MainActivity {
        freshProcess()
        BillingUtils.isPremium = true
        val activity = openSettings()
        activity.tap(R.id.speedTestCard)
        assertEquals(R.id.speedReportFragment, activity.destination)
        waitFor(20000) { activity.speedTest().viewModel.selectedServer != null && activity.speedTest().binding.actionButton.isEnabled }
        return activity
    }

    /** The test's network work runs on real threads: lets real time pass too, up to [ms]. */
    private fun waitFor(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            idle(100)
            Thread.sleep(50)
        }
    }

    private fun MainActivity.speedTest() = shown() as SpeedTestFragment

    private fun MainActivity.snackbarText(): String? =
        window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun startRunsPingDownloadAndUploadAndPickingABestServerGoesHomeWithIt() {
        val activity = openSpeedTest()
        val fragment = activity.speedTest()
        assertEquals("Frankfurt", fragment.viewModel.selectedServer?.name)
        assertEquals(activity.getString(R.string.startTest), fragment.binding.actionButton.text.toString())

        // The ping (the phone's ping, of the speed-test host) starts the download, the download the upload.
        activity.tap(R.id.actionButton)
        waitFor(60000) { fragment.binding.afterResultLayout.visibility == View.VISIBLE }
        val ping = fragment.binding.pingValueText.text.toString()
        val download = fragment.binding.downloadValueText.text.toString()
        val upload = fragment.binding.uploadValueText.text.toString()
        assertTrue(ping, Regex("[0-9]+ ms").matches(ping))
        assertTrue(download, Regex("[0-9.]+ Mbps").matches(download) && fragment.measuredSpeed > 0)
        assertTrue(upload, Regex("[0-9.]+ Mbps").matches(upload))
        assertTrue(SpeedTestServers.uploadedBytes.get() > 0)
        assertEquals(View.GONE, fragment.binding.gaugeView.visibility)

        // The best servers: the premium ones of the list the program loaded (stubs/servers/servers.json),
        // least loaded first, less the one in use (Dallas, the program's pick for a premium user):
        // Tokyo (127.0.0.5), then London.
        assertEquals(View.VISIBLE, fragment.binding.serverOneCard.visibility)
        assertEquals("Japan", fragment.binding.serverOneName.text.toString())
        assertEquals("United Kingdom", fragment.binding.serverTwoName.text.toString())
        idle(1500)
        activity.tap(R.id.serverOneCard)
        waitFor(5000) { activity.destination == R.id.homeFragment }
        assertEquals(R.id.homeFragment, activity.destination)
        assertEquals("127.0.0.5", activity.preferences.selectedServer?.ipaddress)
        assertEquals("127.0.0.5", ServerListHolder.firstFreeServer?.ipaddress)
    }

    @Test
    fun withoutANetworkTheTestDoesNotStart() {
        val activity = openSpeedTest()
        val fragment = activity.speedTest()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)

        activity.tap(R.id.actionButton)
        waitFor(3000) { activity.snackbarText() != null }
        assertNotNull(activity.snackbarText())
        assertEquals(PingIdleResult, fragment.viewModel.pingFlow.value)
        assertTrue(fragment.binding.actionButton.isEnabled)
    }

    @Test
    fun anErroringServerEndsTheDownloadWithItsMessage() {
        val list = File.createTempFile("speedservers", ".txt")
        list.writeText("Broken;Local Net;50.11;8.68;/gone/upload.php\n")
        System.setProperty("safevpn.speedtest.servers", list.path)
        val activity = openSpeedTest()
        val fragment = activity.speedTest()
        assertEquals("Broken", fragment.viewModel.selectedServer?.name)

        activity.tap(R.id.actionButton)
        waitFor(20000) { activity.snackbarText() == "Not Found" }
        assertEquals("Not Found", activity.snackbarText())
        // The 404 stops every worker: the task ends long before its 8 s, with no speed measured, and
        // no result shows. Workers whose requests were already out report their 404 as well, on the
        // state that also carries the task's final 0.0 figure: whether that figure is shown (and
        // starts the upload) depends on which lands last, as the threads run, so it is left open.
        val download = { fragment.viewModel.downloadTest }
        waitFor(5000) { !SpeedTestState.running && (download()?.elapsedSeconds ?: 0.0) > 0 }
        assertTrue(SpeedTestState.stopped)
        assertTrue(download()!!.elapsedSeconds < 8)
        assertEquals(0.0, download()!!.progress, 0.0)
        waitFor(3000) { false }
        assertEquals(0.0, fragment.measuredSpeed, 0.0)
        assertEquals(View.GONE, fragment.binding.afterResultLayout.visibility)
    }
}
