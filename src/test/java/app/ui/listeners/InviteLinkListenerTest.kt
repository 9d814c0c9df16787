/*
 * Checks that InviteLinkListener passes a received link to its callback unchanged and passes null
 * when the response is an error.
 */
package app.ui.listeners

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteLinkListenerTest {
    @Test
    fun theLinkIsPassedOn_andAnErrorGivesNull() {
        val got = mutableListOf<String?>()
        val listener = InviteLinkListener { got.add(it) }
        listener.onResponse("https://app.onelink.me/abc?deep_link_sub2=CODE")
        listener.onResponseError("no link")
        assertEquals(listOf("https://app.onelink.me/abc?deep_link_sub2=CODE", null), got)
    }
}
