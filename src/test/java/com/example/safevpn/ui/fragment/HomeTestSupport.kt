// Inputs and answers for the home screen tests: a stored server selection whose config the
// program can start, and the user's answers to the permission requests MainActivity launches.
package com.example.safevpn.ui.fragment

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.google.gson.Gson
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What an earlier session left: the free time left (s) and the data left. */
fun storeSession(freeSeconds: Int, dataBytes: Long = 200L * 1024 * 1024) {
    val prefs = SharedPreference(RuntimeEnvironment.getApplication())
    prefs.lifeTimeTimer = freeSeconds
    prefs.setRemainingData(dataBytes)
}

/** The user answers the runtime permission request that is on screen. */
fun answerPermission(activity: MainActivity, granted: Boolean) {
    waitUntil(10000) { shadowOf(activity).lastRequestedPermission != null }
    val request = shadowOf(activity).lastRequestedPermission
    shadowOf(activity).nextStartedActivityForResult // the system's permission screen closes
    if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 })
}

/** The user answers the system's VPN consent screen. */
fun answerVpnConsent(activity: MainActivity, allowed: Boolean) {
    waitUntil(10000) { shadowOf(activity).peekNextStartedActivityForResult() != null }
    val request = shadowOf(activity).nextStartedActivityForResult
    if (allowed) org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
    shadowOf(activity).receiveResult(request.intent, if (allowed) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
}

/** The texts on screen, as a user reads them: the activity's, then the dialog on top, if any. */
fun shownTexts(activity: Activity): List<String> {
    val out = mutableListOf<String>()
    fun walk(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    topDialog()?.let { walk(it.window!!.decorView) }
    return out
}

/** The dialog or sheet showing on top, if any. */
fun topDialog(): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

/** Taps, a moment after the last tap, the shown view that reads [text] (in the top dialog first, then on the screen). */
fun tapText(activity: Activity, text: String) {
    waitUntil(1000) { false }
    fun find(v: View): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    val view = topDialog()?.let { find(it.window!!.decorView) } ?: find(activity.window.decorView)
        ?: throw AssertionError("no \"$text\" on screen: " + shownTexts(activity))
    var clickable: View = view
    while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
    clickable.performClick()
}

/** The remote config values of the run (the Remote Config stand-in reads them from a file). */
fun remoteConfig(vararg lines: String) {
    val file = java.io.File.createTempFile("remoteconfig", ".properties")
    file.writeText(lines.joinToString("\n", postfix = "\n"))
    System.setProperty("safevpn.remoteconfig", file.path)
}

/** The system starts the service the program asked for (Robolectric only records the request). */
fun runRequestedVpnService(): de.blinkt.openvpn.core.OpenVPNService? {
    // The request comes after the program's own work off the main thread: wait in real time, running
    // what is due on the main looper without moving its clock past the program's connect timeout.
    // Other services' requests (the messaging token's) are passed over.
    val started = shadowOf(RuntimeEnvironment.getApplication())
    val end = System.currentTimeMillis() + 20_000
    var intent: Intent? = null
    while (intent == null && System.currentTimeMillis() < end) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val next = started.nextStartedService ?: run { Thread.sleep(20); null }
        if (next?.component?.className == de.blinkt.openvpn.core.OpenVPNService::class.java.name) intent = next
    }
    return org.robolectric.Robolectric.buildService(de.blinkt.openvpn.core.OpenVPNService::class.java, intent ?: return null).create().startCommand(0, 1).get()
}

/** A user's tap: a moment after the last one (the app's click debounce), then the click. */
fun tap(activity: Activity, id: Int) {
    waitUntil(1000) { false }
    activity.findViewById<View>(id).performClick()
}

/** The remote config of these runs: the transport check (which the no-network cases take away), the connected screen on. */
fun homeRemoteConfig(vararg more: String) = remoteConfig(
    "internet_dns_check=2", "google_or_cloudflare=1", "home_and_lang_native_flow=1",
    "is_new_connected_flow_on=true", "vpn_time_to_add=30", *more)

fun locationText(activity: Activity): String = activity.findViewById<TextView>(com.example.safevpn.R.id.homeLocationName)?.text?.toString() ?: ""

/**
 * A connect as a user makes it from the home screen: once the home shows the server the program
 * picked, the connect button; the notification and VPN permission requests allowed; the system
 * starts the service the program asks for.
 */
fun connectFromHome(activity: MainActivity) {
    org.robolectric.shadows.ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
    waitUntil { locationText(activity).let { it != "" && it != "Smart Location" } }
    tap(activity, com.example.safevpn.R.id.homeConnectButton)
    answerPermission(activity, true)
    answerVpnConsent(activity, true)
    runRequestedVpnService()
}

/**
 * Like idleUntil, but also gives the program's background threads (internet check, server fetch)
 * real time: the main looper advances 100 ms per step and the test waits 20 ms of wall time.
 */
fun waitUntil(ms: Long = 30000, done: () -> Boolean) {
    var waited = 0L
    while (!done() && waited < ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(20)
        waited += 100
    }
}

/**
 * A new process of the app: the statics an earlier test left (Robolectric keeps them from test to
 * test) go back to their start values: the server lists, the engine's session, the SDK start, the local broadcasts.
 */
fun freshProcess() {
    app.vpn.servers.ServerListHolder.apply {
        unusedResponse = null; serverResponse = null; firstFreeServer = null; premiumServer = null
        selectedServer = null; connectedServer = null; recommendedServer = null; serverList = null; premiumServerList = null
        premiumServers.clear(); allServers.clear(); freeServers.clear(); streamingServers.clear(); gamingServers.clear()
        serverGroups = ArrayList(); pendingServers = ArrayList(); unusedFreeServers = ArrayList()
    }
    de.blinkt.openvpn.core.OpenVPNThread.stop()
    de.blinkt.openvpn.core.SessionTimer.cancel()
    de.blinkt.openvpn.core.OpenVPNService.setDefaultStatus()
    app.network.NetworkChecks.isConnectedCached = false
    // The SDKs (and the remote config fetch) start again with the splash.
    app.ads2.SdkInitManager.sdkInitialized = false
    app.ads2.SdkInitManager.sdkInitializing = false
    // The broadcast receivers that an earlier test's activities registered go with their process.
    androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java.getDeclaredField("mInstance")
        .apply { isAccessible = true }.set(null, null)
}

/** startToHome in a new process, then real time for the language screen's back to land on home. */
fun openHome(): MainActivity {
    freshProcess()
    val activity = com.example.safevpn.startToHome()
    waitUntil { activity.findViewById<View>(com.example.safevpn.R.id.homeConnectButton)?.isShown == true }
    return activity
}
