// The browser as a user reaches it: the launcher starts MainActivity up to home (startToHome); no
// screen of the program starts SafeBrowserActivity, so the test starts it as the system would
// from an explicit intent sent by MainActivity, then taps and types on its screens.
package com.example.safevpn.ui.fragment.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.safevpn.R
import com.example.safevpn.idleUntil
import com.example.safevpn.startToHome
import com.example.safevpn.ui.activity.SafeBrowserActivity
import com.example.safevpn.ui.fragment.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    /**
     * Robolectric records the intent MainActivity starts instead of launching it, so
     * nextStartedActivity takes that recorded intent and buildActivity starts the browser with it;
     * setup() runs create, start and resume, and idle() lets the nav graph show its start
     * destination, asserted here.
     */
    private fun openBrowser(): SafeBrowserActivity {
        val main = startToHome()
        main.startActivity(Intent(main, SafeBrowserActivity::class.java))
        val intent = shadowOf(main).nextStartedActivity
        val browser = Robolectric.buildActivity(SafeBrowserActivity::class.java, intent).setup().get()
        idle()
        assertEquals(R.id.searchHomeFragment, browser.navController.currentDestination?.id)
        return browser
    }

    /**
     * The last child of the nav host's fragment manager is taken as the destination now shown; for
     * the tabs destination that child is the DialogFragment the tabs test casts to.
     */
    private fun SafeBrowserActivity.top(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.browserNavHost) as NavHostFragment)
            .childFragmentManager.fragments.last()

    private fun SafeBrowserActivity.search(text: String) {
        val field = top().requireView().findViewById<EditText>(R.id.searchEt)
        field.setText(text)
        // Setting the text submits nothing; this calls the field's editor-action listener as the
        // keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
    }

    /** The page view's WebView; the host's page load finishing is reported to the program's client. */
    private fun SafeBrowserActivity.page(finish: Boolean = false): WebView {
        val web = top().requireView().findViewById<WebView>(R.id.webView)
        // Robolectric's WebView fetches nothing, so no page ever finishes by itself; with finish
        // the program's own WebViewClient gets onPageFinished for the last loaded URL, which the
        // tests that then check history or tabs need.
        if (finish) shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        return web
    }

    /** Lets Room's threads run between steps of the main looper until [done] holds. */
    private fun settle(done: () -> Boolean) = idleUntil(5000) { Thread.sleep(20); done() }

    /**
     * Without a measure and layout pass the RecyclerView binds no view holders and
     * findViewHolderForAdapterPosition returns null; rows that fall outside the 1000 by 2000 pixel
     * box stay unbound and are dropped by mapNotNull, so the list can be shorter than itemCount.
     */
    private fun RecyclerView.rows(): List<View> {
        settle { (adapter?.itemCount ?: 0) > 0 }
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun SafeBrowserActivity.homeRows(): List<View> =
        top().requireView().findViewById<RecyclerView>(R.id.websitesRv).rows()

    @Test
    fun aTypedQueryLoadsTheSearchAndIsStoredInHistory() {
        val browser = openBrowser()
        browser.search("safe vpn")
        assertEquals(R.id.searchViewFragment, browser.navController.currentDestination?.id)
        // The typed space reaches the URL as %20, not +: "safe vpn" gives q=safe%20vpn.
        assertEquals("https://www.google.com/search?q=safe%20vpn", shadowOf(browser.page(finish = true)).lastLoadedUrl)
        // Pulled to refresh: the page shown loads again.
        val swipe = browser.top().requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // SwipeRefreshLayout offers no public call that fires its listener, so its private
        // mListener field is read by reflection; if the field is absent, getDeclaredField throws
        // NoSuchFieldException.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals("https://www.google.com/search?q=safe%20vpn", shadowOf(browser.page()).lastLoadedUrl)

        browser.top().requireView().findViewById<View>(R.id.backIv).performClick()
        idle()
        assertEquals(R.id.searchHomeFragment, browser.navController.currentDestination?.id)
        // homeRows only waits for a first item; this keeps waiting until exactly one stored visit
        // is bound.
        settle { browser.homeRows().size == 1 }
        val row = browser.homeRows().single()
        // The history row shows the full loaded URL in siteNameTv, not a site name.
        assertEquals("https://www.google.com/search?q=safe%20vpn", row.findViewById<android.widget.TextView>(R.id.siteNameTv).text.toString())
    }

    @Test
    fun addressesAndEmptyQueriesAreLoadedAsTheCodeBuildsThem() {
        val browser = openBrowser()
        // A text with a scheme loads as typed, a bare domain such as example.org is searched
        // instead, and an empty text still loads the search URL with an empty q.
        val cases = listOf(
            "https://example.org/page" to "https://example.org/page",
            "example.org" to "https://www.google.com/search?q=example.org",
            "" to "https://www.google.com/search?q=",
        )
        for ((typed, loaded) in cases) {
            browser.search(typed)
            assertEquals(loaded, shadowOf(browser.page()).lastLoadedUrl)
            // Each round closes back to the start page so the next search is typed into that
            // page's searchEt.
            browser.top().requireView().findViewById<View>(R.id.closeIv).performClick()
            idle()
            assertEquals(R.id.searchHomeFragment, browser.navController.currentDestination?.id)
        }
    }

    @Test
    fun aQuickLinkOpensItsSite() {
        val browser = openBrowser()
        val rows = browser.homeRows()
        assertEquals(8, rows.size)
        rows[4].performClick()
        idle()
        assertEquals(R.id.searchViewFragment, browser.navController.currentDestination?.id)
        assertEquals("https://www.imdb.com", shadowOf(browser.page()).lastLoadedUrl)
    }

    @Test
    fun theTabsDialogOpensAndDeletesVisits() {
        val browser = openBrowser()
        browser.search("https://example.org/a")
        browser.page(finish = true)
        browser.top().requireView().findViewById<View>(R.id.tabsCl).performClick()
        idle()
        assertEquals(R.id.tabsFragment, browser.navController.currentDestination?.id)
        var dialog = browser.top() as DialogFragment
        var rows = dialog.requireView().findViewById<RecyclerView>(R.id.tabsRv).rows()
        // The single row is the one visit made by the search above.
        assertEquals(1, rows.size)
        // From the page view, an entry leads back to the start page.
        rows[0].performClick()
        idle()
        assertEquals(R.id.searchHomeFragment, browser.navController.currentDestination?.id)

        browser.top().requireView().findViewById<View>(R.id.tabsCl).performClick()
        idle()
        dialog = browser.top() as DialogFragment
        rows = dialog.requireView().findViewById<RecyclerView>(R.id.tabsRv).rows()
        // From the start page, an entry is opened.
        rows[0].performClick()
        idle()
        assertEquals(R.id.searchViewFragment, browser.navController.currentDestination?.id)
        assertEquals("https://example.org/a", shadowOf(browser.page()).lastLoadedUrl)

        browser.top().requireView().findViewById<View>(R.id.tabsCl).performClick()
        idle()
        dialog = browser.top() as DialogFragment
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.tabsRv)
        list.rows()[0].findViewById<View>(R.id.deleteIv).performClick()
        // The deletion reaches the adapter only after Room's thread has run, so the count is
        // awaited through settle before the assertion.
        settle { list.adapter!!.itemCount == 0 }
        assertTrue(list.adapter!!.itemCount == 0)
    }
}
