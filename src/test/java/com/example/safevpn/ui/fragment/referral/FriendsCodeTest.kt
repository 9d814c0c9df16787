/*
 * Checks that a friend's referral code is redeemed against the local ReferralServer, which is
 * seeded with one account, FRIEND42, at count 0. Codes are entered either by typing them on the
 * referral screen or through an invite link present at start. submit clears toasts, types the
 * code, taps verify and waits for a toast. The tests then read the toast text and the server's
 * counts. The invite-link test sets the appsflyer.deeplink system property before starting, and
 * @After clears it so other tests start without it.
 */
package com.example.safevpn.ui.fragment.referral

import android.view.View
import android.widget.EditText
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import servers.ReferralServer

/** Job: enter a friend's code, on the referral screen or through the invite link that installed the app. */
@RunWith(RobolectricTestRunner::class)
class FriendsCodeTest {
    /**
     * The friend's account starts at count 0, so one accepted redeem shows as exactly 1.
     */
    private val friend = """{"accounts": [{"uuid": "friends-phone", "package_name": "com.example.safevpn",
        "referral_code": "FRIEND42", "count": 0}]}"""

    @After
    fun noInviteLink() {
        System.clearProperty("appsflyer.deeplink")
    }

    private fun submit(activity: android.app.Activity, code: String) {
        // Resetting first means the toast count and the latest toast belong to this submit alone.
        ShadowToast.reset()
        activity.findViewById<EditText>(R.id.referralFriendsCodeEt).setText(code)
        activity.findViewById<View>(R.id.verifyCodeBtn).performClick()
        // The Boolean from waitFor is dropped; the test's own assertions catch a missing toast.
        waitFor { ShadowToast.shownToastCount() > 0 }
    }

    @Test
    fun friendsCodeEnteredOnTheReferralScreenIsAcceptedAndCountsForTheFriend() {
        val activity = startProgram(friend)
        openReferral(activity)

        submit(activity, "FRIEND42")

        assertEquals("Referral code applied successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(1L, ReferralServer.accountOf("FRIEND42")!!.count)
        // A successful redeem also clears the input field.
        assertEquals("", activity.findViewById<EditText>(R.id.referralFriendsCodeEt).text.toString())
    }

    @Test
    fun emptyOwnAndUnknownCodesAreRefusedWithTheMessageTheScreenShows() {
        val activity = startProgram(friend)
        val own = openReferral(activity).text.toString()

        ShadowToast.reset()
        activity.findViewById<EditText>(R.id.referralFriendsCodeEt).setText("")
        activity.findViewById<View>(R.id.verifyCodeBtn).performClick()
        // An empty code gets five looper steps and must produce no toast at all.
        idle(5)
        assertEquals(0, ShadowToast.shownToastCount())

        submit(activity, own)
        assertEquals("You cannot use your own referral code", ShadowToast.getTextOfLatestToast())
        submit(activity, "NOSUCH99")
        assertEquals("Invalid referral code", ShadowToast.getTextOfLatestToast())
        // Neither refused code raised a count, so the own account and the friend's both stay at 0.
        assertEquals(0L, ReferralServer.accountOf(own)!!.count)
        assertEquals(0L, ReferralServer.accountOf("FRIEND42")!!.count)
    }

    @Test
    fun inviteLinkThatInstalledTheAppMakesTheAccountAndRedeemsTheFriendsCodeAtStart() {
        // deep_link_sub2 carries the friend's code, the same parameter the app's own invite link
        // ends with.
        System.setProperty("appsflyer.deeplink", "https://app.onelink.me/ONELINK_TEMPLATE_ID?pid=af_app_invites" +
            "&deep_link_value=home&deep_link_sub1=promo_none&deep_link_sub2=FRIEND42")
        val activity = startProgram(friend)

        // The redeem happens during start, so the count is polled instead of checked once.
        assertTrue(waitFor { ReferralServer.accountOf("FRIEND42")!!.count == 1L })
        val own = SharedPreference(activity).referralCode
        // At start the app also made this device's account on the server, holding its stored uuid.
        assertEquals(SharedPreference(activity).uuid, ReferralServer.accountOf(own)!!.uuid)
    }
}
