/*
 * Opens settings, follows its feedback row to the feedback screen, and checks star taps: star N
 * sets the fragment's rating to N and selects stars 1 to N. Back then returns to settings.
 */
package com.example.safevpn.ui.fragment

import com.example.safevpn.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings' feedback row opens the feedback stars: a tapped star gives its rating and selects the stars up to it. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun starsGiveTheRating() {
        val main = openSettings()
        main.tap(R.id.feedback)
        assertEquals(R.id.feedbackFragmentNew, main.destination)
        val feedback = main.shown() as FeedbackFragment
        val stars = listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5)

        main.tap(R.id.star4)
        assertEquals(4, feedback.rating.element)
        assertEquals(listOf(true, true, true, true, false), stars.map { main.findViewById<android.view.View>(it).isSelected })
        // A lower tap after a higher one must unselect stars 3 to 5 again, not only add to the
        // selection.
        main.tap(R.id.star2)
        assertEquals(2, feedback.rating.element)
        assertEquals(listOf(true, true, false, false, false), stars.map { main.findViewById<android.view.View>(it).isSelected })

        main.back()
        assertEquals(R.id.settingsFragment, main.destination)
    }
}
