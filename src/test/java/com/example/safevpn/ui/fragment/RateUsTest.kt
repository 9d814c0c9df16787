/*
 * Drives the settings screen's rate-us dialog through the shared helpers openSettings, tap and
 * idle. The rate helper opens the dialog, may click a star, presses submit and lets the looper
 * settle, then returns the dialog so the test can check whether it stayed open. One test runs
 * three ratings in order on the same activity: none, two stars and five stars.
 */
package com.example.safevpn.ui.fragment

import android.app.Dialog
import com.example.safevpn.R
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings' rate us: no star is refused; 1 to 3 stars open the store page, 4 or 5 the Play in-app review. */
@RunWith(RobolectricTestRunner::class)
class RateUsTest {
    /**
     * The star argument is a view id, not a count; null skips the star click, so submit goes with
     * no rating.
     */
    private fun rate(main: com.example.safevpn.ui.activity.MainActivity, star: Int?): Dialog {
        main.tap(R.id.rateus)
        val dialog = ShadowDialog.getLatestDialog()
        if (star != null) dialog.findViewById<android.view.View>(star).performClick()
        dialog.findViewById<android.view.View>(R.id.submit).performClick()
        idle()
        return dialog
    }

    @Test
    fun starsLeadToTheStoreOrTheReview() {
        val main = openSettings()
        val empty = rate(main, null)
        assertEquals("Please give rating", ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isShowing)
        // A refused rating leaves its dialog showing, so it is cancelled before the next tap opens
        // a new one.
        empty.findViewById<android.view.View>(R.id.cancel).performClick()
        idle()

        assertFalse(rate(main, R.id.star2).isShowing)
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + main.packageName, shadowOf(main).nextStartedActivity.dataString)

        assertFalse(rate(main, R.id.star5).isShowing)
        // The five-star path is checked only through the logged analytics event, whose first
        // element is the event name.
        assertTrue(FirebaseAnalytics.getInstance(main).events.any { it.first == "rate_us_google_clicked" })
    }
}
