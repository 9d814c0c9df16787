/*
 * Checks the daily streak screen against its Room repository. The first test opens the screen on
 * two MainActivity starts on the same day, compares each card's status label, then claims day 1 by
 * clicking its card and reads the row back. The second test calls UserStreaksViewModel.countVisit
 * directly with chosen dates, with no screen, to see how consecutive days and a gap change the
 * stored rows.
 */
package com.example.safevpn.ui.fragment

import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.data.local.streaks.StreaksDBProvider
import com.example.safevpn.data.model.streaks.RewardStatus
import com.example.safevpn.startMainActivity
import com.example.safevpn.startToHome
import com.example.safevpn.ui.activity.MainActivity
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import viewmodel.UserStreaksViewModel

/** Job: open the daily streaks; today's visit is counted and kept; the rewards show their states; claim today's. */
// A tall screen, so all eight reward cards are laid out at once.
@Config(qualifiers = "w400dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class UserStreaksTest {
    /**
     * A getter rather than a stored value, so each use asks the provider for the repository of the
     * running test's application.
     */
    private val repository get() = StreaksDBProvider.repository(RuntimeEnvironment.getApplication())

    /** The status label of each reward card, top to bottom (days 1-7, then 14). */
    private fun statuses(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rvStreaks)
        // Only laid-out children are read, which is why the class asks for a tall screen; on a
        // shorter one this would return fewer than eight labels.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.streakStatus).text.toString() }
    }

    private fun openStreaks(activity: MainActivity): RecyclerView {
        show(activity, UserStreaksFragment())
        // The result of waitUntil is not checked here; a list that never reaches eight cards shows
        // up in the caller's next assertion instead.
        waitUntil { statuses(activity).size == 8 }
        return activity.findViewById(R.id.rvStreaks)
    }

    @Test
    fun todaysVisitIsCountedKeptAcrossARestartAndItsRewardClaimed() {
        val first = startToHome()
        openStreaks(first)
        // Day 1 can be claimed, day 2 waits for tomorrow, and days 3 to 7 and 14 are locked.
        val opened = listOf("Claim", "Tomorrow", "Locked", "Locked", "Locked", "Locked", "Locked", "Locked")
        assertEquals(opened, statuses(first))

        first.finish()
        idleSteps(3)
        // A new activity reads the streak back from the database, so equal labels show the visit
        // was stored and not only held in memory.
        val again = startMainActivity()
        idleSteps(30)
        openStreaks(again)
        // The same day again: still day 1, nothing added.
        assertEquals(opened, statuses(again))
        // Only rows for days 1 and 2 exist: the second start on the same date added no row.
        assertEquals(listOf(1, 2), runBlocking { repository.getStreaks() }.map { it.day }.sorted())

        // This shows a second streaks fragment on top of the first; its first child is day 1's
        // card.
        openStreaks(again).getChildAt(0).performClick()
        assertTrue(waitUntil { statuses(again)[0] == "Claimed" })
        val day1 = runBlocking { repository.getStreaks() }.first { it.day == 1 }
        assertEquals(RewardStatus.CLAIMED, day1.rewardStatus)
        assertTrue(day1.lastClaimedTime > 0)
        assertEquals(LocalDate.now().toString(), day1.currentDate)

        // The toolbar's back button leaves the screen (two were opened on this activity).
        val toolbar = again.supportFragmentManager.fragments.last { it is UserStreaksFragment }.requireView().findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // One streaks fragment is left, the one shown first.
        assertTrue(waitUntil { again.supportFragmentManager.fragments.count { it is UserStreaksFragment } == 1 })
    }

    @Test
    fun visitsOnFollowingDaysBuildTheStreakAndAGapStartsItAgain() = runBlocking {
        val start = LocalDate.of(2026, 3, 1)
        UserStreaksViewModel.countVisit(repository, start)
        UserStreaksViewModel.countVisit(repository, start.plusDays(1))
        // Counting the same date twice must change nothing, so the table still has three rows
        // below.
        UserStreaksViewModel.countVisit(repository, start.plusDays(1))
        var rows = repository.getStreaks().associateBy { it.day }
        // Trace: the start date made day 1 READY; the next day's visit, with day 1 unclaimed, sets
        // day 1 to NONE, day 2 to READY and adds day 3 as TOMORROW.
        assertEquals(RewardStatus.NONE, rows.getValue(1).rewardStatus) // day 1 was not claimed in time
        assertEquals(RewardStatus.READY, rows.getValue(2).rewardStatus)
        assertEquals(RewardStatus.TOMORROW, rows.getValue(3).rewardStatus)
        assertEquals(3, rows.size)

        // Three days pass with no visit, so the streak restarts: day 1 is READY again with the new
        // date and the dates of days 2 and 3 are cleared.
        UserStreaksViewModel.countVisit(repository, start.plusDays(4))
        rows = repository.getStreaks().associateBy { it.day }
        assertEquals(RewardStatus.READY, rows.getValue(1).rewardStatus)
        assertEquals(start.plusDays(4).toString(), rows.getValue(1).currentDate)
        assertEquals(listOf("", ""), listOf(rows.getValue(2).currentDate, rows.getValue(3).currentDate))
    }
}
