package app.servers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.BillingUtils
import app.vpn.servers.ServerListHolder
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.startToHome
import com.example.safevpn.ui.activity.MainActivity
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import servers.ProgramServers

/**
 * The servers screen as a user reaches it: the launcher's start up to home, then the selected
 * location on home. The server list comes from the server stand-in, reading stubs/servers/servers.json
 * (New York free/general, Dallas premium/streaming, Frankfurt free/gaming, London premium/streaming,
 * Tokyo premium/gaming; loads 0.25, 0.1, 0.05, 0.6, 0.2).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class ServersScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        BillingUtils.isPremium = false
        BillingUtils.isSubscribed = false
        ServerListHolder.apply {
            unusedResponse = null; serverResponse = null; firstFreeServer = null; premiumServer = null
            selectedServer = null; serverGroups = ArrayList(); pendingServers = ArrayList()
            allServers.clear(); premiumServers.clear()
        }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        ProgramServers.start()
    }

    @After
    fun tearDown() {
        System.clearProperty(ProgramServers.FILE_PROPERTY)
    }

    @Test
    fun serversLoadGroupedAndSorted_theFiltersFilter_andTheNextOpenShowsWhatIsKept() {
        openServersAgainOnceLoaded()
        // Free before premium, each by load; countries in the order they first come.
        assertEquals(listOf("Germany", "United States", "Japan", "United Kingdom"), groups())
        click(R.id.gaming)
        waitFor { groups() == listOf("Germany", "United States", "Japan") }
        assertEquals(View.GONE, view(R.id.fastestServer).visibility)
        click(R.id.streaming)
        waitFor { groups() == listOf("United States", "United Kingdom") }
        click(R.id.allLocation)
        waitFor { groups().size == 4 }
        assertEquals(View.VISIBLE, view(R.id.fastestServer).visibility)
    }

    @Test
    fun searchByName_emptyAndNoMatch_andPickAFoundServer() {
        openServersFromHome()
        waitFor { ServerListHolder.serverGroups.size == 5 }
        click(R.id.searchIcon)
        val dialog = activity.supportFragmentManager.findFragmentByTag("search_servers") as DialogFragment
        val root = dialog.requireView()
        val field = root.findViewById<EditText>(R.id.searchField)
        fun search(query: String): List<String> {
            field.setText(query)
            idle(300)
            return cities(root.findViewById(R.id.recyclerView))
        }
        // Two premium, then free ones, then the rest: the code's interleaving.
        assertEquals(listOf("Dallas", "Tokyo", "Frankfurt", "New York", "London"), search(""))
        assertEquals(View.GONE, root.findViewById<View>(R.id.textinputPlaceholder).visibility)
        assertEquals(listOf("Tokyo"), search("tok"))
        assertEquals(listOf("Dallas", "New York"), search("united states"))
        assertEquals(emptyList<String>(), search("zzz"))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.textinputPlaceholder).visibility)

        // Picking a found server selects it and closes the search; home shows it.
        assertEquals(listOf("Frankfurt"), search("frank"))
        root.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        idle(500)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("search_servers") == null)
        assertEquals("Frankfurt", SharedPreference(app).selectedServer?.city_name)
        back()
        assertEquals("Germany", text(R.id.homeLocationName))
    }

    @Test
    fun pickAServer_homeShowsIt_andTheFastestLocationComesBack() {
        openServersAgainOnceLoaded()
        openGroupAndPick("Germany", "Frankfurt")
        waitFor { activity.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals("Germany", text(R.id.homeLocationName))
        // The next connect takes the server the preferences hold.
        assertEquals("Frankfurt", SharedPreference(app).selectedServer?.city_name)

        openServersFromHome()
        waitFor { groups().size == 4 }
        click(R.id.fastestServer)
        waitFor { activity.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals("United States", text(R.id.homeLocationName))
        assertEquals("smart_location", SharedPreference(app).lastServerSmartLocation)
    }

    @Test
    fun aServerApiErrorLeavesTheListEmpty_andTheRefreshLoadsItOnceTheApiAnswers() {
        System.setProperty(ProgramServers.FILE_PROPERTY, File("target/no-such-servers.json").path)
        openServersFromHome()
        idle(3000)
        assertEquals(0, ServerListHolder.serverGroups.size)
        assertEquals(emptyList<String>(), groups())

        // The refresh icon turns until the load ends. The list's "all" filter, which the load
        // clicks first, may run before the held lists are filled, so the user taps it again.
        System.clearProperty(ProgramServers.FILE_PROPERTY)
        click(R.id.refresh)
        waitFor { ServerListHolder.serverGroups.size == 5 }
        idle(1000)
        assertEquals(0f, view(R.id.refresh).rotation)
        click(R.id.allLocation)
        waitFor { groups().size == 4 }
        // Pull to refresh loads again too, and ends its indicator.
        val swipe = view(R.id.swipeRefresh) as SwipeRefreshLayout
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !swipe.isRefreshing && groups().size == 4 }
    }

    @Test
    fun aPremiumServerStaysWhilePaid_andGivesWayToTheFirstFreeOneWhenThePlanEnds() {
        BillingUtils.isPremium = true
        BillingUtils.isSubscribed = true
        openServersAgainOnceLoaded()
        openGroupAndPick("United Kingdom", "London")
        waitFor { activity.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals("United Kingdom", text(R.id.homeLocationName))

        BillingUtils.isPremium = false
        BillingUtils.isSubscribed = false
        openServersFromHome()
        // The servers load again; the saved premium server is no longer the user's to keep.
        waitFor { SharedPreference(app).lastServerSmartLocation == "smart_location" }
        back()
        assertEquals("United States", text(R.id.homeLocationName))
        assertEquals("New York", SharedPreference(app).selectedServer?.city_name)
    }

    @Test
    fun anUnpaidUserPickingAPremiumServerMeetsThePaywall_andKeepsTheServerHeHad() {
        openServersAgainOnceLoaded()
        openGroupAndPick("United Kingdom", "London")
        waitFor { activity.navController.currentDestination?.id == R.id.premiumFragment }
        back()
        assertEquals(R.id.serverFragment, activity.navController.currentDestination?.id)
        assertEquals("New York", SharedPreference(app).selectedServer?.city_name)
    }

    private fun openServersFromHome() {
        if (!::activity.isInitialized) activity = startToHome()
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        click(R.id.homeLocationName)
        assertEquals(R.id.serverFragment, activity.navController.currentDestination?.id)
    }

    /**
     * The first open loads the servers, but the list's "all" filter runs before the load has
     * filled the held lists (ServerListCollector clicks it first), so that list stays hidden; on
     * the way back, home shows the server the load picked, and the next open shows the kept lists.
     */
    private fun openServersAgainOnceLoaded() {
        openServersFromHome()
        waitFor { ServerListHolder.serverGroups.size == 5 }
        back()
        assertEquals("United States", text(R.id.homeLocationName))
        openServersFromHome()
        waitFor { groups().size == 4 }
    }

    private fun openGroupAndPick(country: String, city: String) {
        idle(1000)
        val list = view(R.id.serversRecyclerView) as RecyclerView
        rows(list, R.id.groupName).first { (it as TextView).text == country }.let { (it.parent as View).performClick() }
        idle(1000)
        rows(list, R.id.childCity).first { (it as TextView).text == city }.let { row ->
            generateSequence(row) { it.parent as? View }.first { it.id == R.id.serverCard }.performClick()
        }
        idle(1500)
    }

    private fun groups() = rows(view(R.id.serversRecyclerView) as RecyclerView, R.id.groupName).map { (it as TextView).text.toString() }

    private fun cities(list: RecyclerView) = rows(list, 2131362223).map { (it as TextView).text.toString() }

    private fun rows(list: RecyclerView, id: Int): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        if (!list.isShown) return emptyList()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(id) }
    }

    private fun view(id: Int): View = activity.findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    // The app takes one click per 700 ms (its own clicks included): a user's clicks are that far apart.
    private fun click(id: Int) { idle(800); view(id).performClick(); idle(300) }
    private fun back() { idle(800); activity.onBackPressedDispatcher.onBackPressed(); idle(1000) }

    /** The main looper runs while the servers' HTTP calls run on their own threads. */
    private fun idle(ms: Long) = repeat((ms / 100).toInt()) { step() }
    private fun step() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
    private fun waitFor(done: () -> Boolean) {
        repeat(300) { if (done()) return; step() }
        assertTrue("timed out at ${activity.navController.currentDestination?.displayName}, groups ${runCatching { groups() }.getOrNull()}", done())
    }
}
