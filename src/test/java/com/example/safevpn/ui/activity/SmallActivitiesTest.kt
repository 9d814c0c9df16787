/*
 * Checks that the manifest names ManageSpaceActivity as the manage-space activity. Each activity
 * is then built through Robolectric's full setup, and isFinishing shows whether it closed itself.
 */
package com.example.safevpn.ui.activity

import android.content.Intent
import com.example.safevpn.R
import com.example.safevpn.core.advertisement.CrashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The activities that the system or an intent opens: manage space finishes at once; the crash screen's button closes the app's activities. */
@RunWith(RobolectricTestRunner::class)
class SmallActivitiesTest {
    @Test
    fun manageSpaceFinishesAndCrashScreenCloses() {
        val app = RuntimeEnvironment.getApplication()
        val manageSpace = app.applicationInfo.manageSpaceActivityName
        assertEquals(ManageSpaceActivity::class.java.name, manageSpace)
        // setup runs create, start and resume, so isFinishing is true only if ManageSpaceActivity
        // called finish during those steps.
        assertTrue(Robolectric.buildActivity(ManageSpaceActivity::class.java, Intent().setClassName(app, manageSpace)).setup().get().isFinishing)

        val crash = Robolectric.buildActivity(CrashActivity::class.java, Intent(app, CrashActivity::class.java)).setup().get()
        // The crash screen stays open after setup; only the button's click makes isFinishing true.
        assertFalse(crash.isFinishing)
        crash.findViewById<android.view.View>(R.id.button).performClick()
        assertTrue(crash.isFinishing)
    }
}
