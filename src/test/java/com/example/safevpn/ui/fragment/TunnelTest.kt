/*
 * Installs three packages into Robolectric's package manager, opens split tunnelling from settings
 * and polls until the list loaded off the main thread holds all three. It then filters the list by
 * a search and taps one row to switch that app off. Back is pressed twice: the first press only
 * clears the search, and the second returns to settings. The stored bypassed set is read only
 * after the screen has closed.
 */
package com.example.safevpn.ui.fragment

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Split tunnelling lists the installed apps, searches them, and stores the apps switched off when the screen closes. */
@RunWith(RobolectricTestRunner::class)
class TunnelTest {
    @Test
    fun appsAreListedSearchedAndTheChoiceSaved() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Each pair is a package name and its label; nonLocalizedLabel is the text the row shows,
        // which is how findText("Chat") later finds it.
        for ((name, label) in listOf("com.example.camera" to "Camera", "com.example.chat" to "Chat", "com.example.maps" to "Maps")) {
            pm.installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
            })
        }
        val main = openSettings()
        main.tap(R.id.settingsCardTunnel)
        assertEquals(R.id.tunnelFragment, main.destination)
        val list = main.findViewById<RecyclerView>(R.id.rvCountries)
        val end = System.currentTimeMillis() + 20_000 // the apps are read off the main thread
        // The loop ends at three items or after 20 s of wall time, whichever comes first; each
        // round runs the looper 100 ms and sleeps so the loading thread can progress, and a short
        // list surfaces in the next assertion.
        while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < end) { idleUntil(100) { false }; Thread.sleep(20) }
        assertEquals(3, list.adapter!!.itemCount)

        main.findViewById<EditText>(R.id.searchField).setText("cha")
        idle()
        // "cha" matches only "Chat" of Camera, Chat and Maps, and it matches despite the capital
        // C.
        assertEquals(1, list.adapter!!.itemCount)
        (main.window.decorView.findText("Chat")!!.parent as View).performClick() // its row: switched off
        idle()

        main.tap(R.id.btnAddProtocol) // back with a search: the search is cleared first
        assertEquals("", main.findViewById<EditText>(R.id.searchField).text.toString())
        assertEquals(3, list.adapter!!.itemCount)
        main.tap(R.id.btnAddProtocol)
        assertEquals(R.id.settingsFragment, main.destination)
        assertEquals(setOf("com.example.chat"), SharedPreference(main).bypassedApps)
    }
}
