/*
 * Drives the lucky-wheel fragment on top of the home screen reached by startToHome, reading its
 * views and the SharedPreference values for the lifetime timer and spin counter. The openWheel
 * helper waits until the spin count text is filled in. The spin helper clears earlier dialogs, so
 * the dialog it returns is the one its own spin opened. One test checks a single spin's prize
 * against the stored minutes and the counter. The other uses up all three spins, then checks that
 * the ad button and another spin change nothing.
 */
package com.example.safevpn.ui.fragment

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.example.safevpn.R
import com.example.safevpn.core.custom.gameWheel.LuckyWheel
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.startToHome
import com.example.safevpn.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job: the lucky wheel: spin, stop on a prize, the dialogs, the reward, the spin counter and its limit, watch an ad for a spin. */
@RunWith(RobolectricTestRunner::class)
class SpinnerWheelTest {
    private fun openWheel(activity: MainActivity): SpinnerWheelFragment {
        val fragment = show(activity, SpinnerWheelFragment())
        // Tests read the spin count only after the fragment has filled in the label.
        waitUntil { fragment.view?.findViewById<TextView>(R.id.tvSpinCount)?.text?.isNotEmpty() == true }
        return fragment
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Taps "spin" and lets the wheel turn; gives the dialog that shows, if any. */
    private fun spin(fragment: SpinnerWheelFragment): Dialog? {
        // Without the reset, a dialog from an earlier spin that is still showing could satisfy the
        // wait below.
        ShadowDialog.reset()
        fragment.requireView().findViewById<View>(R.id.btnSpin).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aSpinStopsOnAPrizeCreditsItsMinutesAndUsesASpin() {
        val activity = startToHome()
        val preferences = SharedPreference(activity)
        val timeBefore = preferences.lifeTimeTimer
        val wheel = openWheel(activity)
        assertEquals("Remaining spins: 3", text(wheel.requireView(), R.id.tvSpinCount))

        val dialog = spin(wheel)!!
        // The segment the wheel stopped on is the prize in minutes, from 1 to 8.
        val stoppedOn = wheel.requireView().findViewById<LuckyWheel>(R.id.lwView).wheelView.stoppedOn
        assertTrue(stoppedOn in 1..8)
        val root = dialog.window!!.decorView
        assertEquals("$stoppedOn minutes", text(root, R.id.minutesReward))
        // A stop on 5 must raise lifeTimeTimer by 5 * 60 = 300.
        assertEquals(timeBefore + stoppedOn * 60, preferences.lifeTimeTimer)

        root.findViewById<View>(R.id.btnOk).performClick()
        idleSteps(2)
        // After OK, one of the three spins is used, so the counter reads 2.
        assertEquals(2, preferences.spinnerCounter)
        assertEquals("Remaining spins: 2", text(wheel.requireView(), R.id.tvSpinCount))
    }

    @Test
    fun withNoSpinsLeftTheWheelStaysAndWatchingAnAdGivesNoSpinWhenThereIsNoAd() {
        val activity = startToHome()
        val preferences = SharedPreference(activity)
        // Three spins, each on the wheel opened again (a spin leaves its screen's controls off).
        repeat(3) {
            val wheel = openWheel(activity)
            spin(wheel)!!.window!!.decorView.findViewById<View>(R.id.btnOk).performClick()
            idleSteps(2)
            // The wheel is popped off before the next openWheel shows a fresh one.
            activity.supportFragmentManager.popBackStack()
            idleSteps(2)
        }
        // Three spins from a start of three leave zero.
        assertEquals(0, preferences.spinnerCounter)

        val wheel = openWheel(activity)
        assertEquals("Remaining spins: 0", text(wheel.requireView(), R.id.tvSpinCount))
        wheel.requireView().findViewById<View>(R.id.tvWatchAd).performClick()
        // The ad flow gets twenty idle steps; an unchanged counter means no spin was granted.
        idleSteps(20)
        assertEquals(0, preferences.spinnerCounter)

        val lucky = wheel.requireView().findViewById<LuckyWheel>(R.id.lwView)
        // A spin with none left still opens a dialog, the refusal.
        val oops = spin(wheel)!!.window!!.decorView
        assertEquals("Oops!", text(oops, R.id.resTv))
        assertEquals("You have no spins left", text(oops, R.id.resResult))
        assertEquals(1.4f, lucky.scaleX) // the wheel never zoomed out to turn
        // The refused spin uses nothing, so the counter stays at 0 instead of going below it.
        assertEquals(0, preferences.spinnerCounter)
    }
}
