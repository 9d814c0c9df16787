package com.example.safevpn.ui.fragment

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.config.BillingUtils
import app.navigation.NavigationHelper
import app.speedtest.SpeedTestState
import app.speedtest2.result.PingIdleResult
import app.vpn.servers.ServerListHolder
import com.example.safevpn.startToHome
import servers.ProgramServers
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
        // Remote config's internet_dns_check=2: the transport check of the network, no socket to
        // the fixed address of check 1.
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
    fun theTestRunsAgainstTheChosenServerAndShowsItsFigures() {
        val activity = openSpeedTest()
        val fragment = activity.speedTest()
        assertEquals("Frankfurt", fragment.viewModel.selectedServer?.name)
        assertEquals(activity.getString(R.string.startTest), fragment.binding.actionButton.text.toString())

        activity.tap(R.id.actionButton)
        // The ping runs the system's ping, which this host lacks: the code reports its failure.
        waitFor(5000) { activity.snackbarText()?.startsWith("Ping failed") == true }
        assertTrue(activity.snackbarText()!!.startsWith("Ping failed"))

        // What the ping's result (PingFailureResult) starts in SpeedTestStateCollector: the download.
        startDownload(fragment)
        waitFor(40000) { fragment.binding.afterResultLayout.visibility == View.VISIBLE }
        val download = fragment.binding.downloadValueText.text.toString()
        val upload = fragment.binding.uploadValueText.text.toString()
        assertTrue(download, Regex("[0-9.]+ Mbps").matches(download) && fragment.measuredSpeed > 0)
        assertTrue(upload, Regex("[0-9.]+ Mbps").matches(upload))
        assertTrue(SpeedTestServers.uploadedBytes.get() > 0)
        assertEquals(View.GONE, fragment.binding.gaugeView.visibility)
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
        assertTrue(fragment.binding.startButton.isEnabled)
    }

    @Test
    fun theResultsOfferTheBestServersAndPickingOneGoesHomeWithIt() {
        BillingUtils.isPremium = true
        ProgramServers.start()
        val activity = startToHome()
        // The servers screen's parse of remote config's new_server_list into the premium list and
        // its publishing as the pending list (ServerListFragment, firebaseServersFetch): fired here
        // as those lines do it, since on this run the screen returns early with its list cached.
        ServerListHolder.serverResponse = null
        ServerListHolder.premiumServers.clear()
        ServerListHolder.firstFreeServer = null
        ServerListHolder.serverResponse = ServerListHolder.parseServerResponse("""{"servers":[{"cname":"Europe","list":[
            {"country":"Germany","ipaddress":"127.0.0.2","port":1194,"premium":false,"serverLoad":0.0},
            {"country":"France","ipaddress":"127.0.0.3","port":1194,"premium":true,"serverLoad":0.0},
            {"country":"Spain","ipaddress":"127.0.0.4","port":1194,"premium":true,"serverLoad":0.0}]}]}""")
        ServerListHolder.pendingServers = ServerListHolder.premiumServers
        activity.navController.navigate(R.id.action_homeFragment_to_settingFragment)
        idle()
        activity.tap(R.id.speedTestCard)
        waitFor(20000) { activity.speedTest().viewModel.selectedServer != null && activity.speedTest().binding.actionButton.isEnabled }
        val fragment = activity.speedTest()
        startDownload(fragment)
        waitFor(40000) { fragment.binding.afterResultLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.binding.serverOneCard.visibility)
        assertEquals("France", fragment.binding.serverOneName.text.toString())
        assertEquals("Spain", fragment.binding.serverTwoName.text.toString())

        idle(1500)
        activity.tap(R.id.serverOneCard)
        waitFor(5000) { activity.destination == R.id.homeFragment }
        assertEquals(R.id.homeFragment, activity.destination)
        assertEquals("127.0.0.3", activity.preferences.selectedServer?.ipaddress)
        assertEquals("127.0.0.3", ServerListHolder.firstFreeServer?.ipaddress)
    }

    private fun startDownload(fragment: SpeedTestFragment) {
        val viewModel = fragment.viewModel
        val url = viewModel.selectedServer?.url ?: ""
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.runDownloadTest(url) }
    }

    @Test
    fun anErroringServerEndsTheDownloadWithItsMessage() {
        val list = File.createTempFile("speedservers", ".txt")
        list.writeText("Broken;Local Net;50.11;8.68;/gone/upload.php\n")
        System.setProperty("safevpn.speedtest.servers", list.path)
        val activity = openSpeedTest()
        val fragment = activity.speedTest()
        assertEquals("Broken", fragment.viewModel.selectedServer?.name)

        startDownload(fragment)
        waitFor(15000) { activity.snackbarText() == "Not Found" }
        assertEquals("Not Found", activity.snackbarText())
        // The 404 stops every worker: the task ends long before its 8 s, with no speed measured, and
        // no result shows. Each worker goes on asking after its 404 and reports it again, on the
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
