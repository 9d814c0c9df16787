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

/** A server as the server list gives it, with an OpenVPN config in the form ConnectAction reads. */
fun serverWithConfig(country: String, city: String): ServerData {
    val config = "client\ndev tun\nproto udp\nremote 127.0.0.1 1194\n"
    val iv = "0123456789abcdef"
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_PLACEHOLDER_32_BYTES_000".toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
    val value = Base64.encodeToString(cipher.doFinal(config.toByteArray()), Base64.NO_WRAP)
    val content = Base64.encodeToString(Gson().toJson(mapOf("iv" to iv, "value" to value)).toByteArray(), Base64.NO_WRAP)
    return ServerData(0, city, country, null, country.lowercase(), "127.0.0.1", true, false, null, null, 100, null, 1194,
        false, "udp", content, null, null, null, "$country-1", null, 0.0)
}

/** What an earlier session left: the chosen server, the free time left (s) and the data left. */
fun storeSession(server: ServerData?, freeSeconds: Int, dataBytes: Long = 200L * 1024 * 1024) {
    val prefs = SharedPreference(RuntimeEnvironment.getApplication())
    prefs.setSelectedServer(server)
    prefs.lifeTimeTimer = freeSeconds
    prefs.setRemainingData(dataBytes)
}

/** The user answers the runtime permission request that is on screen. */
fun answerPermission(activity: MainActivity, granted: Boolean) {
    com.example.safevpn.idleUntil(10000) { shadowOf(activity).lastRequestedPermission != null }
    val request = shadowOf(activity).lastRequestedPermission
    shadowOf(activity).nextStartedActivityForResult // the system's permission screen closes
    if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 })
}

/** The user answers the system's VPN consent screen. */
fun answerVpnConsent(activity: MainActivity, allowed: Boolean) {
    com.example.safevpn.idleUntil(10000) { shadowOf(activity).peekNextStartedActivityForResult() != null }
    val request = shadowOf(activity).nextStartedActivityForResult
    if (allowed) org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
    shadowOf(activity).receiveResult(request.intent, if (allowed) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
}

/** The texts on screen, as a user reads them (dialogs included). */
fun shownTexts(activity: Activity): List<String> {
    val out = mutableListOf<String>()
    fun walk(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    return out
}
