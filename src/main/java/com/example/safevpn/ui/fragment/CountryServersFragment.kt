/*
 * Shows the server-location list, grouping servers from the activity-shared VpnViewModel by
 * country into ServersAdapter rows. For non-premium users it loads a banner and tears it down in
 * onDestroyView. NetworkChecks.isBannerLoading is a process-wide flag that lets only one banner
 * load run at a time; it is set before a load and cleared when leaving or when the view is
 * destroyed. The order matters: onCreateView assigns bannerManager before onDestroyView reads it,
 * and onViewCreated attaches the adapter before loadServers, so setUpRecyclerView finds it
 * attached. Clicks are sent to numbered CountryServersClickHandler and CountryServersActions
 * objects.
 */
package com.example.safevpn.ui.fragment

import com.example.safevpn.R
import kotlinx.coroutines.Dispatchers
import adapter.BannerCallbacks
import app.referral.ui.ServersAdapter
import adview.BannerAdView
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.callbacks.HiltCountryServersFragmentBase
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import banner.BannerManager
import app.config.BillingUtils
import app.ui.callbacks.CountryServersActions
import app.ui.callbacks.CountryServersClickHandler
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.CountryServers
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import app.network.NetworkChecks
import dagger.hilt.android.AndroidEntryPoint
import app.ui.card.ServersCardBinding
import app.navigation.NavigationHelper
import io.bidmachine.A0_2
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import app.ui.callbacks.CountryServersCoroutine
import app.ui.callbacks.CountryServersInit
import kotlinx.coroutines.launch
import app.chat.callback.SwitchFunction
import app.tasks.MultiTaskAdapter
import app.vpn.servers.ServerListHolder
import app.vpn.servers.setDebouncedClickListener
import app.vpn.servers.setSlowClickListener
import app.overlay.VpnViewModel

@AndroidEntryPoint
class CountryServersFragment : HiltCountryServersFragmentBase() {

    /**
     * Inflated once and kept across view recreations, so onCreateView always returns the same
     * root.
     */
    val binding: ServersCardBinding by lazy { ServersCardBinding.inflate(layoutInflater) }

    /**
     * Scoped to the activity, so this screen shares server lists with other screens of the same
     * activity.
     */
    val viewModel: VpnViewModel by viewModels(ownerProducer = { requireActivity() })

    /**
     * One adapter per fragment instance; it survives view recreation together with the binding.
     */
    val serversAdapter: ServersAdapter by lazy { ServersAdapter() }

    @Inject
    lateinit var preference: SharedPreference

    lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * Assigned only in onCreateView, and only on the non-premium path where the alternative native
     * container is empty.
     */
    lateinit var bannerManager: BannerManager

    var isSearchMode = false
    var isFilterApplied = false

    /**
     * Holds the current list collector, so loadServers can cancel it and only one collector feeds
     * the list.
     */
    var serversJob: Job? = null
    private val tag = "CountryServersFragment"

    // Goes back through the "done" button when the previous screen is the target destination, otherwise navigates there.
    fun navigateBack() {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            activity.logAnalyticsEvent("vpn_server_list_screen_back_clicked")
            activity.logAnalyticsEvent("home_screen_displayed")
        }
        // With no previous entry, or a different one, the code falls through to explicit
        // navigation below.
        val entry = NavigationHelper.findNavController(this).previousBackStackEntry
        if (entry?.destination?.id == R.id.homeFragment) {
            // Cleared on both exit paths so the next screen can start its own banner load.
            NetworkChecks.isBannerLoading = false
            // Leaves through the done button's handler instead of navigating directly.
            binding.done.performClick()
            return
        }
        NetworkChecks.isBannerLoading = false
        NavigationHelper.findNavController(this).navigate(R.id.homeFragment, null, NetworkChecks.navOptions())
    }

    fun logEvent(eventName: String) {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            var name = eventName
            try {
                // Converts the name to analytics form, for example " vpn-list " becomes
                // "vpn_list"; nothing is logged unless the host is MainActivity.
                name = eventName.trim().replace("-", "_")
            } catch (e: Exception) {
            }
            activity.logAnalyticsEvent(name)
        }
    }

    fun loadServers() {
        serversJob?.cancel()
        // Tied to the view's lifecycle, so collection stops when the view is destroyed; every
        // emission rebuilds the whole list.
        serversJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.primaryState.collect { list ->
                setUpRecyclerView(list, true)
            }
        }
    }

    fun setUpRecyclerView(list: List<ServerData>, subServer: Boolean) {
        Log.d(tag, "setUpRecyclerView: servers adapter $serversAdapter and itemlist ${list.size}")
        val parentItems = ArrayList<CountryServers.ParentItem>()
        // groupBy keeps the order in which countries first appear; servers with a null country
        // share one group under the key "".
        val grouped = list.groupBy { it.country }
        var index = 1
        // Parent indexes start at 1 and rise by one per country. For [A-US, B-DE, C-US], the rows
        // are US (index 1, size 2, children A and C, with C flagged as last) and DE (index 2, size
        // 1).
        for ((country, servers) in grouped) {
            val nextIndex = index + 1
            val size = servers.size
            val key = country ?: ""
            val children = servers.map { server ->
                CountryServers.ServerItem(
                    server.uid ?: "",
                    server.city_name ?: "",
                    server.country ?: "",
                    server.serverLoad,
                    server.premium ?: false,
                    server.ipaddress ?: "",
                    server.port ?: 0,
                    (server.server_type ?: "").toString(),
                    servers.indexOf(server) == servers.size - 1
                )
            }
            parentItems.add(CountryServers.ParentItem(index, size, key, children))
            index = nextIndex
        }
        if (subServer) {
            try {
                binding.serversRecyclerView.apply {
                    // Hides the list, swaps in the new items, then fades it back in over 300 ms.
                    alpha = 0f
                    val currentAdapter = adapter
                    // Items go only to the adapter currently attached to the RecyclerView; if that
                    // adapter is not a ServersAdapter, nothing is submitted, yet the method still
                    // returns.
                    if (currentAdapter is ServersAdapter) {
                        // Wrapped in a new ArrayList so the adapter gets its own list rather than
                        // parentItems itself.
                        currentAdapter.submitItems(ArrayList(parentItems))
                    }
                    animate().alpha(1f).setDuration(300L).start()
                }
                return
            } catch (e: Exception) {
                Log.e(tag, "setUpRecyclerView: error is ${e.message}")
                // If the animated path throws, the same items are submitted directly to the field
                // adapter.
                serversAdapter.submitItems(ArrayList(parentItems))
                return
            }
        }
        serversAdapter.submitItems(ArrayList(parentItems))
    }

    /**
     * Returns all three filter buttons to the unselected background, with text color chosen by the
     * dark-mode preference, before one of them is highlighted.
     */
    fun resetFilterButtons() {
        binding.allLocation.setBackgroundColor(resources.getColor(R.color.servers_filter_unselected))
        binding.streaming.setBackgroundColor(resources.getColor(R.color.servers_filter_unselected))
        binding.gaming.setBackgroundColor(resources.getColor(R.color.servers_filter_unselected))
        binding.allLocation.setTextColor(
            if (preference.getIsDarkModeActive()) resources.getColor(R.color.servers_filter_text_dark)
            else resources.getColor(R.color.servers_filter_text_light)
        )
        binding.streaming.setTextColor(
            if (preference.getIsDarkModeActive()) resources.getColor(R.color.servers_filter_text_dark)
            else resources.getColor(R.color.servers_filter_text_light)
        )
        binding.gaming.setTextColor(
            if (preference.getIsDarkModeActive()) resources.getColor(R.color.servers_filter_text_dark)
            else resources.getColor(R.color.servers_filter_text_light)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on the IO dispatcher in the fragment's scope and only logs each list size; it lasts
        // until the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.primaryState.collect { list ->
                Log.d(tag, "Got primaryServerList: ${list.size}")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            // Premium users get no ad containers at all, and no banner load is started.
            if (BillingUtils.isPremium) {
                binding.nativeAdLayout.root.isVisible = false
                binding.bannerAdParentContainer.isVisible = false
                binding.appLovinLayout.appLovinContainer.isVisible = false
                binding.appLovinLayout.loadingAdTvAppLovin.isVisible = false
            } else {
                // If the alternative native container already holds a view, only the other native
                // layout is hidden and no banner is requested.
                if (binding.appLovinLayout.appLovingNativeContainer.childCount != 0) {
                    binding.nativeAdLayout.parentNativeContainer.isVisible = false
                } else {
                    binding.nativeAdLayout.admobNativeContainer.isVisible = false

                    binding.bannerAdParentContainer.isVisible = true
                    binding.loadingAdBannerTv.isVisible = true
                    bannerManager = BannerManager(activity)
                    // Prevents a second concurrent banner load; the flag is set before loadBanner
                    // so a quick re-entry sees it.
                    if (NetworkChecks.isBannerLoading) {
                        Log.d("banner_ad_log", "loadAd: banner ad servers already loading")
                    } else {
                        NetworkChecks.isBannerLoading = true
                        bannerManager.loadBanner(
                            binding.bannerAdParentContainer,
                            binding.bannerAdViewContainer,
                            NavigationHelper.serversBannerAdId,
                            true,
                            BannerCallbacks(6, this, activity),
                            CountryServersClickHandler(this, 1)
                        )
                    }
                }
            }
        }
        return binding.root
    }

    /**
     * Detaches and destroys the banner: views are removed, the ad is unhooked from its view before
     * release and destroy, and the manager's reference is cleared. The outer catch also covers a
     * bannerManager that was never assigned, in which case the flag reset at the end is skipped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            binding.bannerAdViewContainer.removeAllViews()
            val manager = bannerManager
            try {
                val adView = manager.adView as BannerAdView?
                if (adView != null) {
                    val ad = adView.ad
                    adView.ad = null
                    adView.removeAllViews()
                    adView.release()
                    adView.clear()
                    ad?.destroy()
                }
                manager.adView = null
            } catch (e: Exception) {
            }
            NetworkChecks.isBannerLoading = false
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads only while textinputPlaceholder is visible; loadServers cancels the earlier
        // collector first, so resuming does not stack collectors.
        if (binding.textinputPlaceholder.isVisible) {
            loadServers()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The countryF view is shown only to non-premium users.
        binding.countryF.isVisible = !BillingUtils.isPremium
        binding.serversRecyclerView.adapter = serversAdapter

        activity?.let {
            NetworkChecks.checkNetwork(it, SwitchFunction(this, 20))
        }

        // "smart_location" or an empty value highlights the fastest-server option. Otherwise the
        // saved server is looked up in serverGroups by IP address and port: if found, it becomes
        // the adapter's selection and the fastest option is unhighlighted (stroke 0); if not
        // found, the fastest option is highlighted again (stroke 5).
        val selectedSmartLocation = preference.lastServerSmartLocation == "smart_location"
        if (!selectedSmartLocation && preference.lastServerSmartLocation != "") {
            val ip = preference.selectedServer?.ipaddress
            val port = preference.selectedServer?.port
            val server = ServerListHolder.serverGroups.firstOrNull {
                it.ipaddress == ip && it.port == port
            }
            binding.fastestServer.strokeWidth = 0
            binding.fastestServerCheck.isSelected = false
            serversAdapter.selectedServer = server
            if (serversAdapter.selectedServer == null) {
                binding.fastestServer.strokeWidth = 5
                binding.fastestServerCheck.isSelected = true
                serversAdapter.selectedServer = null
            }
        } else {
            binding.fastestServer.strokeWidth = 5
            binding.fastestServerCheck.isSelected = true
            serversAdapter.selectedServer = null
        }

        binding.swipeRefresh.setOnRefreshListener(MultiTaskAdapter(this, 1))
        binding.apply {
            // Registered against viewLifecycleOwner, so the callback goes away with the view;
            // system back then runs the same navigateBack as the back button.
            backPressedCallback = object : OnBackPressedCallback(true) { override fun handleOnBackPressed() = navigateBack() }
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
            back.setDebouncedClickListener(CountryServersClickHandler(this@CountryServersFragment, 2))
            done.setDebouncedClickListener(CountryServersClickHandler(this@CountryServersFragment, 3))

            fastestServer.setSlowClickListener(CountryServersClickHandler(this@CountryServersFragment, 4))

            searchIcon.setDebouncedClickListener(CountryServersClickHandler(this@CountryServersFragment, 5))
            closeSearch.setDebouncedClickListener(CountryServersClickHandler(this@CountryServersFragment, 6))

            gaming.setSlowClickListener(CountryServersActions(this@CountryServersFragment, binding, 1))
            streaming.setSlowClickListener(CountryServersActions(this@CountryServersFragment, binding, 2))
            allLocation.setSlowClickListener(CountryServersClickHandler(this@CountryServersFragment, 7))
            refresh.setSlowClickListener(CountryServersActions(this@CountryServersFragment, binding, 0))
        }

        // Set before the first load, so the adapter has its controller when rows arrive.
        serversAdapter.adController = A0_2(this)
        loadServers()
        // The screen's collectors (filtered lists and server loads; they show the list, so they live
        // with the view), then the load of the servers.
        viewLifecycleOwner.lifecycleScope.launch(block = CountryServersCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        // Also launched in the view's scope, so it is cancelled together with the collectors above
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { CountryServersInit(this@CountryServersFragment).run() }
    }

    /** Tag of this screen's log lines, read by its click handlers. */
    val logTag: String get() = tag

    /** Set once the refresh action has connected, so it connects only once per instance. */
    var isAdShown = false

    /** Set when a load has ended; stops the refresh icon's spin (ServerRefreshSpinner). */
    var isAdLoading = false

    /** Suspends until the screen is at least started (CountryServersRefreshJob). */
    suspend fun awaitReady() = withStarted {}

    /** Puts the three filter buttons back in their unselected look before one is highlighted. */
    fun updateColors() = resetFilterButtons()

    /** The screen's click handlers return a value (handler 0 builds the binding); clicks ignore it. */
    private fun View.setDebouncedClickListener(handler: CountryServersClickHandler) = setDebouncedClickListener { handler() }

    private fun View.setSlowClickListener(handler: CountryServersClickHandler) = setSlowClickListener { handler() }
}
