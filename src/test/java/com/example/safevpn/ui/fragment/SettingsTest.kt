/*
 * Walks the settings screen reached by openSettings. It checks the row labels, taps rows and
 * compares navigation destinations, and checks started intents through Robolectric's shadow
 * activity. It also runs the set-as-default step with VPN consent controlled through
 * ShadowVpnService's prepare result. Each nextStartedActivity read removes the newest started
 * intent, so each check uses up the intents of the tap before it.
 */
package com.example.safevpn.ui.fragment

import android.content.Intent
import android.net.VpnService
import android.provider.Settings
import com.example.safevpn.R
import com.example.safevpn.ui.activity.AlwaysOnAndKillSwitchAnimActivity
import com.example.safevpn.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** Each settings row leads where its code leads, and back returns to settings, then home. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun rowsLeadWhereTheirCodeLeads() {
        val main = openSettings()
        val labels = listOf("Always-on VPN", "Dark mode", "FAQ", "Feedback", "Share app")
        // The labels are listed alphabetically, so matching them against the sorted, filtered
        // texts also fails if any label shows twice or is missing.
        assertEquals(labels, shownTexts(main).filter { it in labels }.sorted())
        // Each row is tapped and its destination checked, and back must return to settings before
        // the next row, so every row starts from the same screen.
        for ((row, screen) in listOf(
            R.id.supportCard to R.id.FAQFragment,
            R.id.languageCard to R.id.languageFragment,
            R.id.feedback to R.id.feedbackFragmentNew,
            R.id.settingsCardTunnel to R.id.tunnelFragment,
        )) {
            main.tap(row)
            // The row's resource entry name is the assertion message, naming the row that failed.
            assertEquals(main.resources.getResourceEntryName(row), screen, main.destination)
            main.back()
            assertEquals(R.id.settingsFragment, main.destination)
        }

        val started = shadowOf(main)
        main.tap(R.id.privacy)
        assertEquals("https://vpn-app.example/privacy-policy", started.nextStartedActivity.dataString)
        main.tap(R.id.shareapp)
        assertEquals(Intent.ACTION_SEND, started.nextStartedActivity.action)
        main.tap(R.id.alwaysOnCard) // no VPN consent yet: it is asked for first
        // While consent is missing, VpnService.prepare returns the consent intent, and its
        // component must match what the tap started.
        assertEquals(VpnService.prepare(main)!!.component, started.nextStartedActivity.component)
        ShadowVpnService.setPrepareResult(null) // consent given
        main.tap(R.id.alwaysOnCard)
        // the newest first: the animation over the system's VPN settings
        assertEquals(AlwaysOnAndKillSwitchAnimActivity::class.java.name, started.nextStartedActivity.component!!.className)
        // The second read gives the older intent from the same tap.
        assertEquals(Settings.ACTION_VPN_SETTINGS, started.nextStartedActivity.action)

        // The settings back button goes to home, not to the previous entry.
        main.tap(R.id.back)
        assertEquals(R.id.homeFragment, main.destination)
    }

    /** The set-as-default step with no VPN consent yet: consent is asked and given; what opens next. */
    private fun MainActivity.setAsDefault(): List<String?> {
        // A non-null prepare result makes VpnService.prepare report that consent is still needed.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        // Drains every intent already started, so the returned list holds only what this step
        // starts.
        while (shadowOf(this).nextStartedActivity != null) continue
        showSetDefaultDialog()
        answerVpnConsent(this, true)
        idle()
        // Collects the actions of the intents this step started, newest first, until none are
        // left.
        return generateSequence { shadowOf(this).nextStartedActivity }.map { it.action }.toList()
    }

    @Test
    fun theSetAsDefaultStepOpensTheVpnSettingsWhileSettingsIsOpenBelow() {
        val main = openSettings()
        // With premium on top, settings stays in the back stack but is not shown.
        main.navController.navigate(R.id.nav_premium) // a premium screen over settings
        idle()
        assertTrue(Settings.ACTION_VPN_SETTINGS in main.setAsDefault())
        // Pops down to home and keeps it, which removes settings; the same step must then not open
        // the VPN settings.
        main.navController.popBackStack(R.id.homeFragment, false) // settings left
        idle()
        assertFalse(Settings.ACTION_VPN_SETTINGS in main.setAsDefault())
    }
}
