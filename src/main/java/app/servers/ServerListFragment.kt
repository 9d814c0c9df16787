/*
 * Serves as a base fragment that screens extend for shared dialog helpers, analytics logging and
 * server selection on the global ServerListHolder lists. Server data enters through
 * processServers. It computes each entry's load, fills the holder's free and pending lists and
 * picks a server from the saved preference, premium or reward state and load. updateServers then
 * fills any missing defaults and sorts the lists. waitAndLoadServers and refreshServers poll
 * NetworkChecks.isConnectedCached every 100 ms and hold it during their own work. loadServers
 * skips fetching when hasSelectedServer already holds.
 */
package app.servers

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.ads2.InterstitialAds
import androidx.core.content.ContextCompat
import app.config.BillingUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import prefs.PreferenceHolder
import app.vpn.servers.ServerListHolder
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.Server
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Declared open so other screens can subclass it and reuse these helpers.
 */
open class ServerListFragment : Fragment() {

    /**
     * Created on first access, which must come after the fragment is attached, because
     * requireContext throws when there is no context.
     */
    val preferenceLazy = lazy { SharedPreference(requireContext()) }

    /**
     * Shown at once and returned so the caller can dismiss it; createDialog below builds the same
     * sheet without showing it.
     */
    fun showDialog(view: ConstraintLayout): BottomSheetDialog {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    /**
     * Width is a fraction of the screen width and height wraps content; on a 1080-pixel-wide
     * screen the default 0.95 gives 1026 pixels.
     */
    fun showSizedDialog(view: ConstraintLayout, widthPercent: Double = 0.95): Dialog {

        val act = activity
        var theme = R.style.SizedDialogTheme
        // Falls back to requireContext when there is no activity, which throws if the fragment is
        // detached.
        val ctx = act ?: requireContext()
        val dialog = Dialog(ctx, theme)
        dialog.setContentView(view)

        val newWidth = (resources.displayMetrics.widthPixels * widthPercent).toInt()

        dialog.window?.setLayout(newWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        // Only show while the host activity is alive and the fragment is attached
        if (act != null && !act.isFinishing && !act.isDestroyed && isAdded) {
            dialog.show()
        }

        // Returned even when the lifecycle check skipped show, so callers may hold a dialog that
        // never appeared.
        return dialog
    }

    fun showNarrowDialog(view: ConstraintLayout): Dialog {
        val dialog = Dialog(requireContext(), R.style.SizedDialogTheme)
        dialog.setContentView(view)
        // 0.89 of a 1080-pixel width is 961.2, truncated to 961 by toInt; unlike showSizedDialog
        // this shows without checking the activity state.
        val percent = 0.89
        val displayWidth = (resources.displayMetrics.widthPixels * percent).toInt()
        dialog.window?.setLayout(displayWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }

    fun createDialog(view: ConstraintLayout): BottomSheetDialog {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        return dialog
    }

    /**
     * True as soon as any one of the four holder lists has an entry; firstFreeServer and
     * selectedServer are not checked.
     */
    fun hasCachedServers(): Boolean {
        return ServerListHolder.unusedFreeServers.isNotEmpty() || ServerListHolder.pendingServers.isNotEmpty() ||
                ServerListHolder.allServers.isNotEmpty() || ServerListHolder.premiumServers.isNotEmpty()
    }

    /**
     * Identity is address plus port only, so the same address on two ports counts as two servers.
     */
    fun isSameServer(server: ServerData, other: ServerData): Boolean {
        return server.ipaddress == other.ipaddress && server.port == other.port
    }

    /**
     * Puts entries whose premium is not true first, then sorts by ascending load. A NaN load
     * becomes Double.MAX_VALUE so it sorts last in its group, e.g. loads 0.5, NaN, 0.2 end up as
     * 0.2, 0.5, NaN; allServers and premiumServers are not sorted.
     */
    fun sortServerLists() {
        ServerListHolder.unusedFreeServers.sortWith(
            compareBy<ServerData> { it.premium == true }
                .thenBy { it.serverLoad.takeIf { load -> !load.isNaN() } ?: Double.MAX_VALUE }
        )
        ServerListHolder.pendingServers.sortWith(
            compareBy<ServerData> { it.premium == true }
                .thenBy { it.serverLoad.takeIf { load -> !load.isNaN() } ?: Double.MAX_VALUE }
        )
    }

    /**
     * Fills only values that are still null, so an existing choice is never replaced.
     */
    fun selectDefaultServer() {
        if (ServerListHolder.firstFreeServer == null) {
            // Entries with null premium are skipped by the first search; if none is explicitly
            // non-premium, the first pending entry of any kind is used.
            ServerListHolder.firstFreeServer = ServerListHolder.unusedFreeServers.firstOrNull { it.premium == false }
                ?: ServerListHolder.pendingServers.firstOrNull()
        }
        if (ServerListHolder.selectedServer == null) {
            // Premium users get a premium pending server first and a free one otherwise; others
            // get the reverse order, so they can still be given a premium entry when no free one
            // exists.
            ServerListHolder.selectedServer = if (BillingUtils.isPremium) {
                ServerListHolder.pendingServers.firstOrNull { it.premium == true }
                    ?: ServerListHolder.unusedFreeServers.firstOrNull { it.premium == false }
            } else {
                ServerListHolder.unusedFreeServers.firstOrNull { it.premium == false }
                    ?: ServerListHolder.pendingServers.firstOrNull { it.premium == true }
            }
        }
    }

    /**
     * Replaces whatever is on the primary clip with plain text under the label "Copied Text".
     */
    fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = android.content.ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Returns at once when any list is already filled, and does nothing when the host is not
     * MainActivity.
     */
    suspend fun waitAndLoadServers() {
        if (hasCachedServers()) return
        val activity = getActivity() as? MainActivity ?: return
        // Wait until no other server load is running
        while (NetworkChecks.isConnectedCached) {
            delay(100)
        }
        // Checked again after waiting, because the load that held the flag may have filled the
        // lists in the meantime.
        if (hasCachedServers()) return

        // Set before switching to IO and cleared in finally, so an exception or cancellation in
        // the fetch still releases the other waiters.
        NetworkChecks.isConnectedCached = true
        try {
            withContext(Dispatchers.IO) { serverFetchCoroutine(this@ServerListFragment, activity) }
        } finally {
            NetworkChecks.isConnectedCached = false
        }
    }

    fun requestServers() {
        val act = getActivity()
        if (act != null && act is MainActivity) {

            // A fresh load starts only when there is no stored response and the flag is free; this
            // method sets the flag but never clears it.
            if (ServerListHolder.unusedResponse?.servers == null && !NetworkChecks.isConnectedCached) {
                NetworkChecks.isConnectedCached = true

                // The ad hoc CoroutineScope is not tied to the fragment's lifecycle, so the work
                // keeps running after the fragment is destroyed.
                CoroutineScope(Dispatchers.IO).launch { serverLogCoroutine(act, this@ServerListFragment) }
            } else if (ServerListHolder.unusedResponse?.servers != null) {

                // With a stored response a sync runs instead, whether or not the flag is held.
                CoroutineScope(Dispatchers.IO).launch { serverSyncCoroutine(this@ServerListFragment) }
            }
        }

        // Runs whatever the host activity is; only the analytics calls need MainActivity.
        try {

            var currentActivity = getActivity()
            if (currentActivity != null && currentActivity is MainActivity) {
                currentActivity.logAnalyticsEvent("firebase_servers_request_send")
            }

            // Parsing runs on the calling thread; if it throws, the launch below is skipped and a
            // failure event is logged instead.
            ServerListHolder.serverResponse = ServerListHolder.parseServerResponse(NavigationHelper.serverListData)

            CoroutineScope(Dispatchers.IO).launch { firebaseServersFetch(this@ServerListFragment) }
        } catch (e: Exception) {
            Log.e("SERVER_TAG", "Error parsing server list: ${e.message}")
            var currentActivity = getActivity()
            if (currentActivity != null && currentActivity is MainActivity) {
                currentActivity.logAnalyticsEvent("firebase_servers_fetch_failed")
            }
        }
    }

    @JvmName("getListPreferences")
    fun getPreferences(): SharedPreference {
        return preferenceLazy.value as SharedPreference
    }

    /**
     * Colors only the first match of the target word; it starts at index 7 of the 10-character
     * title, so the span covers 7 to 10.
     */
    fun buildTitle(): SpannableString {
        val targetWord = "Pro"
        val title = "Zelnix Pro"

        val color = ContextCompat.getColor(requireContext(), R.color.cardview_shadow_start_color)

        val ss = SpannableString(title)
        val start = title.indexOf(targetWord)
        val end = start + targetWord.length

        ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return ss
    }

    fun loadServers(
        activity: MainActivity,
        showFetchingOverlay: () -> Unit,
        dismissFetchingOverlay: () -> Unit,
        onServersReady: () -> Unit
    ) {

        // When a selection can be resolved from cached data, the callback runs synchronously and
        // the overlay is never shown.
        if (hasSelectedServer()) {
            onServersReady()
            return
        }

        showFetchingOverlay()

        // viewLifecycleOwner exists only while the fragment has a view, so this must be called
        // after the view is created; the launched work is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            activityCheckCoroutine(this@ServerListFragment, dismissFetchingOverlay, onServersReady)
        }
    }

    /**
     * Needs both cached lists and a saved or first-free server; a saved preference alone, with
     * empty lists, gives false.
     */
    fun hasSelectedServer(): Boolean {
        return hasCachedServers() && (getPreferences().selectedServer != null || ServerListHolder.firstFreeServer != null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity
        if (activity == null || activity !is MainActivity) return

        // Branches on the current back stack destination id rather than on the fragment class;
        // destinations not listed log nothing.
        val currentDestination = NavHostFragment.findNavController(this)
            .currentBackStackEntry?.destination?.id

        when (currentDestination) {
            // After a restart whose intent extra isLanguageChanged is true, splash logs nothing,
            // while home and settings log an extra restart event.
            R.id.splashFragment -> {
                if (!activity.getIntent().getBooleanExtra("isLanguageChanged", false)) {
                    activity.logScreenView("splash_fragment")
                    activity.logAnalyticsEvent("splash_fragment_oncreate")
                }
            }
            R.id.homeFragment -> {
                if (activity.getIntent().getBooleanExtra("isLanguageChanged", false)) {
                    activity.logAnalyticsEvent("language_changed_app_restart")
                }
                activity.logScreenView("home_fragment")
                activity.logAnalyticsEvent("home_fragment_oncreate")
            }
            R.id.settingsFragment -> {
                if (activity.getIntent().getBooleanExtra("isLanguageChanged", false)) {
                    activity.logAnalyticsEvent("language_changed_app_restart")
                }
                activity.logScreenView("settings_fragment")
                activity.logAnalyticsEvent("settings_fragment_oncreate")
            }
            R.id.countryServersFragment -> {
                activity.logScreenView("country_servers_fragment")
                activity.logAnalyticsEvent("country_servers_fragment_oncreate")
            }
            R.id.feedbackFragment -> {
                activity.logScreenView("feedback_fragment")
                activity.logAnalyticsEvent("feedback_fragment_oncreate")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity == null || activity !is MainActivity) return

        // Uses the same destination lookup as onCreate but logs displayed events, and home has no
        // case here.
        val currentDestination = NavHostFragment.findNavController(this)
            .currentBackStackEntry?.destination?.id

        when (currentDestination) {
            R.id.splashFragment -> {
                if (!activity.getIntent().getBooleanExtra("isLanguageChanged", false)) {
                    activity.logAnalyticsEvent("splash_fragment_displayed")
                }
            }
            R.id.feedbackFragment -> {
                activity.logAnalyticsEvent("feedback_fragment_displayed")
            }
            R.id.settingsFragment -> {
                activity.logAnalyticsEvent("settings_fragment_displayed")
            }
            R.id.countryServersFragment -> {
                activity.logAnalyticsEvent("country_servers_fragment_displayed")
            }
        }
    }

    suspend fun processServers(
        serverContainer: List<Server>?,
        ignorePremium: Boolean
    ): List<ServerData> {
        val finalServers = mutableListOf<ServerData>()
        var total = 0

        // The saved server, matched against each incoming entry so it can be reselected from fresh
        // data.
        var lastServerTmp = getPreferences().selectedServer
        var shouldUseSmartLocation = false
        // Premium subscribers count as gifted; otherwise the saved referral reward must be ACTIVE
        // and have id 7.
        val isGiftedPremiumActive = if (!BillingUtils.isPremium) {
            val ref = PreferenceHolder.preference
            ref.getReferralReward.let { saved ->
                saved.id != 0 && saved.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal && saved.id == 7
            }
        } else {
            true
        }

        // Kept apart from the gifted flag, and true for a reward that is either active or still
        // pending.
        var isOfferGiftedPremiumActive = PreferenceHolder.isRewardActive() || PreferenceHolder.hasRewardPending()
        val hostActivity = getActivity()

        var bestPremiumServer: ServerData? = null

        // Without a host activity no entry is processed, so finalServers stays empty and, when
        // ignorePremium is false, the free list is replaced by that empty list.
        if (hostActivity != null) {

            serverContainer?.forEach { server ->
                server.list.forEach { data ->
                    total++
                    if (data.is_active == true && data.ipaddress != null && data.port != null) {
                        // Load is active users over max users, e.g. 30 of 120 gives 0.25; a
                        // missing max or active count gives 0.0, and a max of 0 gives Infinity or
                        // NaN.
                        val maxUsers = data.max_users?.toInt()
                        val activeUsers = data.active_users
                        val load = if (maxUsers != null) {
                            activeUsers?.let { it.toDouble() / maxUsers } ?: 0.0
                        } else 0.0
                        data.serverLoad = load

                        // Entries without server_content are left out of the result and instead
                        // run ServerCandidateCoroutine as a block on the main thread.
                        if (data.server_content.isNullOrEmpty()) {
                            withContext(Dispatchers.Main, ServerCandidateCoroutine(hostActivity, null))
                        } else {
                            finalServers.add(data)
                        }
                        // Premium entries with content are also in finalServers; they go to
                        // pendingServers unless ignorePremium is set, and the strict comparison
                        // keeps the earlier entry on equal load.
                        if (data.premium == true) {
                            Log.d("DEBUG_SERVERS", "Found Premium Candidate: ${data.city_name}")

                            if (!ignorePremium) {
                                ServerListHolder.pendingServers.add(data)
                            }
                            if (bestPremiumServer == null || data.serverLoad < bestPremiumServer!!.serverLoad) {
                                bestPremiumServer = data
                                Log.d("DEBUG_SERVERS", "New Best Premium Server: ${data.city_name} with load ${data.serverLoad}")
                            }
                        }
                    }
                    // Matching runs for every entry, inside or outside the active check above.
                    lastServerTmp?.let {
                        if (isSameServer(data, it)) {
                            // A matched premium server is reselected only when premium or a reward
                            // applies; otherwise the fallback after the loop is flagged.
                            if (data.premium == true && (!isGiftedPremiumActive && !isOfferGiftedPremiumActive)) {
                                shouldUseSmartLocation = true
                            } else {
                                selectServer(data)
                            }
                        }
                    }
                }
            }
            // With no saved server, a gifted user gets the least-loaded premium server; a reward
            // user gets it only while no rewarded server is stored.
            if (lastServerTmp == null) {
                if (isGiftedPremiumActive) {
                    bestPremiumServer?.let { server ->
                        Log.d("DEBUG_SERVERS", "New Best Premium Server: ${server.city_name} with load ${server.serverLoad}")
                        ServerListHolder.selectedServer = server
                        selectServer(server)
                        Log.d("DEBUG_SERVERS", "fastest Server: ${ServerListHolder.selectedServer?.city_name} with load ${ServerListHolder.selectedServer?.serverLoad}")

                        if (ServerListHolder.selectedServer?.let { isSameServer(server, it) } == true) {
                            getPreferences().setLastServerSmartLocation("smart_location")
                        } else {
                            getPreferences().setLastServerSmartLocation(server.ipaddress ?: "")
                        }
                    }
                } else if (isOfferGiftedPremiumActive ) {
                    val pref = getPreferences()
                    // An empty stored address means no rewarded server was recorded. Afterwards
                    // the address and port are stored, with an empty string and 0 for missing
                    // values.
                    if (pref.premiumRewardedServer.first.isEmpty()) {
                        bestPremiumServer?.let { server ->
                            selectServer(server)
                            val pref = getPreferences()
                            pref.setLastServerSmartLocation(server.ipaddress ?: "")
                            val pref1 = getPreferences()
                            pref1.setPremiumRewardedServer(server.ipaddress ?: "", server.port ?: 0)
                        }
                    }
                }
            }
            Log.d("TAG_SERVERS", "processServers: counter is $total")
        }

        // With ignorePremium the holder lists are left as they are: nothing went into
        // pendingServers and the free list is not replaced.
        if (!ignorePremium) {
            ServerListHolder.unusedFreeServers = finalServers
        }

        // Prefers the first explicitly non-premium free entry, else the current selection if it is
        // non-premium; if neither exists, nothing is selected here.
        if (shouldUseSmartLocation) {
            val server = ServerListHolder.unusedFreeServers.firstOrNull { it.premium ==  false }
                ?: ServerListHolder.selectedServer?.takeIf { it.premium == false }

            server?.let {
                selectServer(it)
                ServerListHolder.selectedServer = it
                getPreferences().setLastServerSmartLocation("smart_location")
            }
        }

        // Reread so the checks below use the preference as it stands now rather than the value
        // captured at the start.
        lastServerTmp = getPreferences().selectedServer
        val referenceList = if (ignorePremium) ServerListHolder.allServers else ServerListHolder.unusedFreeServers
        val preferenceAndFreeExists = lastServerTmp != null && ServerListHolder.firstFreeServer != null

        // True means the current selection is kept. With ignorePremium it only needs a saved
        // server and firstFreeServer; otherwise the saved server must also be in the free or
        // pending list, or the reference list must be empty.
        val shouldOverride = if (ignorePremium) {

            preferenceAndFreeExists
        } else {

            val allListHasPref = lastServerTmp == null || referenceList.isEmpty() ||
                    ServerListHolder.unusedFreeServers.any { isSameServer(it, lastServerTmp) } ||
                    ServerListHolder.pendingServers.any { isSameServer(it, lastServerTmp) }
            preferenceAndFreeExists && allListHasPref
        }

        // Otherwise the holder's selection, or the first reference entry, is selected again; an
        // empty reference list selects nothing.
        if (!shouldOverride) {
            referenceList.takeIf { it.isNotEmpty() }?.let { servers ->
                selectServer(ServerListHolder.selectedServer ?: servers.first())
            }
        }
        Log.d("TAG_SERVERS", "processServers: non premium servers size is ${ServerListHolder.unusedFreeServers.size}")

        return finalServers
    }

    /**
     * Unlike waitAndLoadServers it ignores cached data: it waits for the flag, runs
     * ServerRefreshCoroutine on the main thread, clears the stored response and reloads on IO.
     */
    suspend fun refreshServers() {
        val activity = getActivity() as? MainActivity ?: return
        // Wait until no other server load is running
        while (NetworkChecks.isConnectedCached) {
            delay(100)
        }
        NetworkChecks.isConnectedCached = true
        try {
            withContext(Dispatchers.Main, ServerRefreshCoroutine(this@ServerListFragment, null))

            // Cleared before the load, so while the load runs requestServers finds no stored
            // response and cannot take its sync branch.
            ServerListHolder.unusedResponse = null

            withContext(Dispatchers.IO) { ServerLoader(activity, this@ServerListFragment).load() }
        } finally {
            // Released in finally, so a failed or cancelled refresh does not leave waiters polling
            // forever.
            NetworkChecks.isConnectedCached = false
        }
    }

    fun logClick(event: String) = trackEvent(event)

    /**
     * Lowercased with Locale.ROOT so the event name does not depend on the device language.
     */
    fun trackEvent(event: String) {
        val activity = getActivity()
        activity?.let {
            if (it is MainActivity) {
                it.logAnalyticsEvent(event.lowercase(Locale.ROOT))
            }
        }
    }
    /**
     * Sends plain text through the system chooser; startActivity throws if the fragment is not
     * attached.
     */
    fun shareReferralCode(code: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "Click on this link to install Zelnix and enjoy seamless VPN $code")
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, "Share referral code")
        startActivity(shareIntent)
    }

    /**
     * Does nothing when detached; onDone runs only from the dialog's callback.
     */
    fun showScreenDialog(screenName: String, onDone: () -> Unit) {
        val activity = getActivity() ?: return
        InterstitialAds.showConfirmDialog(activity, activity.getString(R.string.newui_connected_interstitial), true, false, screenName) {
            onDone()
        }
    }

    /**
     * processServers fills the lists first. selectDefaultServer then fills only the nulls from the
     * lists while they are still unsorted, and sorting comes last.
     */
    suspend fun updateServers(serverContainer: List<Server>?) {
        processServers(serverContainer, false)
        selectDefaultServer()
        sortServerLists()
    }

    /**
     * Sets firstFreeServer even for a premium entry but never selectedServer, so callers that need
     * that value, as processServers does, assign it themselves.
     */
    fun selectServer(server: ServerData) {
        ServerListHolder.firstFreeServer = server
        val act = getActivity()
        if (act != null && act is MainActivity) {
            act.setSelectedServer2(server)
        }
    }
}
