/*
 * Walks from Settings to the FAQ list and then to one question's detail, using this package's test
 * helpers (openSettings, tap, findText, shown, back). At each step it compares the navigation
 * destination and the detail's text with the string resources.
 */
package com.example.safevpn.ui.fragment

import android.view.View
import android.widget.TextView
import com.example.safevpn.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings' FAQ row lists the questions; a tapped question opens its answer, and back returns to the list. */
@RunWith(RobolectricTestRunner::class)
class FaqTest {
    @Test
    fun aQuestionOpensItsAnswer() {
        val main = openSettings()
        main.tap(R.id.supportCard)
        assertEquals(R.id.FAQFragment, main.destination)

        // The clickable row is taken as the grandparent of the text view showing this question, so
        // the check depends on how the list item's layout is nested.
        val question = main.getString(R.string.faq_q_1)
        (main.window.decorView.findText(question)!!.parent.parent as View).performClick()
        idle()
        assertEquals(R.id.faqDetailFragment, main.destination)
        val answer = main.shown()!!.requireView()
        assertEquals(question, answer.findViewById<TextView>(R.id.tvQuestion).text.toString())
        assertEquals(main.getString(R.string.faq_a_1), answer.findViewById<TextView>(R.id.faqAnswer).text.toString())

        main.back()
        assertEquals(R.id.FAQFragment, main.destination)
    }
}
