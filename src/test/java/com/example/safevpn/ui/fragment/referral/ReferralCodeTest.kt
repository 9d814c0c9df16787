/*
 * Opens the referral screen and checks that the server holds an account for the code shown, with
 * this device's uuid, and that the same code is stored in preferences. The test then presses copy
 * and reads the clipboard. Finally it presses share and checks that the chooser's wrapped intent
 * carries the same link as its text.
 */
package com.example.safevpn.ui.fragment.referral

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.ReferralServer

/** Job: open the referral screen; this device's account is made and its code shown; copy; share. */
@RunWith(RobolectricTestRunner::class)
class ReferralCodeTest {
    @Test
    fun referralScreenMakesThisDevicesAccountShowsItsCodeAndCopiesAndSharesTheInviteLink() {
        val activity = startProgram()
        val code = openReferral(activity).text.toString()

        val account = ReferralServer.accountOf(code)!!
        assertEquals(SharedPreference(activity).uuid, account.uuid)
        assertEquals(code, SharedPreference(activity).referralCode)

        activity.findViewById<View>(R.id.copyLinkBtn).performClick()
        idle(5)
        assertEquals("Referral link copied to clipboard", ShadowToast.getTextOfLatestToast())
        val link = activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // The link must start with the onelink host and end with deep_link_sub2 set to this code;
        // the link itself is the failure message.
        assertTrue(link, link.startsWith("https://app.onelink.me/") && link.endsWith("deep_link_sub2=$code"))

        activity.findViewById<View>(R.id.shareBtn).performClick()
        idle(3)
        // Robolectric records the started chooser instead of showing it, so its intent is read
        // here.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
