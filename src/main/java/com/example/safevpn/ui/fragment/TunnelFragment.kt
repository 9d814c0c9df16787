/*
 * Shows a searchable list of apps backed by TunnelRepository. onCreate starts a background fetch
 * of remote servers, skipped once offline data is loaded, followed by loading the connection
 * state, then logs the screen view. onViewCreated connects the search field, list scrolling and
 * buttons to helper listener classes that call back into this fragment, and starts a collector
 * that follows the view model. The back-press callback clears pendingRewardRequest before handing
 * the press on. onDestroyView acts on that flag if it is still set, then clears it and detaches
 * the callback.
 */
package com.example.safevpn.ui.fragment

import app.referral.ui.PackageAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.callbacks.EditorActionListener
import app.ui.callbacks.HiltBaseFragment2
import app.ui.callbacks.ScrollKeyboardHideListener
import app.ui.callbacks.SearchTextWatcher
import app.ui.callbacks.TunnelClickListener
import app.ui.callbacks.TunnelLifecycleCollector
import com.example.safevpn.ui.activity.MainActivity
import app.ui.card.FragmentTunnelBinding
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import appdata.TunnelRepository

class  TunnelFragment : HiltBaseFragment2() {

    private lateinit var backPressedCallback: OnBackPressedCallback

    val binding by lazy { FragmentTunnelBinding.inflate(layoutInflater) }

    internal val adapter by lazy { PackageAdapter() }
    private var searchWatcher: SearchTextWatcher? = null

    /**
     * This handler runs on the main looper, so pollRunnable can update the views from the UI
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val delayMillis = 100L

    // Filters the app list by the search text, delayMillis after the last keystroke
    val pollRunnable: Runnable = Runnable {
        runCatching {
            // runCatching swallows a failure of the filtering.
            filterApps(binding.etTunnelSearch.text.toString())
        }
    }

    val viewModel: TunnelRepository by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentParent = this@TunnelFragment
        fragmentParent.lifecycleScope.launch {
            // Passing a fresh Job() makes it the parent of this coroutine, so cancelling
            // lifecycleScope does not cancel the fetch, and Dispatchers.IO keeps it off the main
            // thread.
            launch(Job() + Dispatchers.IO + CoroutineName("Get Locations")) {
                runCatching {
                    if (!viewModel.isOfflineLoaded) {
                        viewModel.getRemoteServers()
                    }
                    // This block sits inside the outer runCatching, so if getRemoteServers throws,
                    // loadConnectionState is skipped and no error surfaces.
                    runCatching {
                        viewModel.loadConnectionState()
                    }
                }
            }
        }

        // safely cast fragment activity to MainActivity and call targeted log methods
        val safeAct = activity as? MainActivity ?: return
        // Execution reaches here only when the host is MainActivity; with any other host, nothing
        // is logged.
        safeAct.logScreenView("tunnel_fragment")
        safeAct.logAnalyticsEvent("tunnel_screen_displayed")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back press callback, registered enabled
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Clearing the flag here means the later onDestroyView will not pass request code
                // 12006 to the reward handler.
                viewModel.pendingRewardRequest = false

                // send analytics for closing the tunnel screen
                val activity = requireActivity() as MainActivity
                activity.logAnalyticsEvent("tunnel_screen_closed")

                // hand the back press on to the default handling
                isEnabled = false
                // Without isEnabled = false above, the dispatcher would route this call back into
                // this same callback instead of the default handling.
                activity.onBackPressedDispatcher.onBackPressed()

            }
        }
        // The callback is tied to viewLifecycleOwner, so the dispatcher drops it when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        return binding.root
    }


    /** Lists the apps whose name holds [query] (all of them for a blank one); the select-all switch shows only then. */
    fun filterApps(query: String) {
        // Until the adapter has a list, keystrokes change nothing. Example: the query " Mail " is
        // trimmed to "Mail" and matches "Email client" case-insensitively.
        if (adapter.packages == null) return
        val all = viewModel.packages
        adapter.setPackages(if (query.isBlank()) all else all.filter { it.appName.contains(query.trim(), ignoreCase = true) })
        binding.switchAllApps.visibility = if (query.isBlank()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The flag is still set only when the screen closes without going through the back-press
        // callback, which clears it.
        if (viewModel.pendingRewardRequest) {
            val rh = (activity as? MainActivity)?.createRewardHandler()
            rh?.handleRequestCode(12006)
        }
        viewModel.pendingRewardRequest = false

        // backPressedCallback is assigned in onCreateView, which always runs before this method.
        backPressedCallback.isEnabled = false
        backPressedCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // binding is lazy and survives view recreation, so the old watcher is removed first to
            // keep two watchers off the same field.
            searchWatcher?.let { binding.etTunnelSearch.removeTextChangedListener(it) }
            binding.etTunnelSearch.addTextChangedListener(SearchTextWatcher(this@TunnelFragment, 1).also { searchWatcher = it })
            etTunnelSearch.setOnEditorActionListener(EditorActionListener(this@TunnelFragment, 1))
            rvCountries.setOnScrollChangeListener(ScrollKeyboardHideListener(this@TunnelFragment, 1))

            swipeRefreshLayout.setOnClickListener(
                TunnelClickListener(
                    this@TunnelFragment, binding
                )
            )

            btnAddProtocol.setOnClickListener(TunnelClickListener(binding, this@TunnelFragment, 1))
            btnSkipTrial.setOnClickListener(TunnelClickListener(binding, this@TunnelFragment, 2))
        }
        // The app list follows the view model's state while the screen is there.
        viewLifecycleOwner.lifecycleScope.launch { TunnelLifecycleCollector(this@TunnelFragment) }
    }
}
