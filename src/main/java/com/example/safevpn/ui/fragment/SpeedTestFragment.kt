/*
 * Drives a speed-test screen. The view binding is inflated lazily, and onCreate starts the test
 * coroutine in lifecycleScope. onViewCreated sets up the gauge, card borders, title and three
 * click listeners. showResults in the companion hides the gauge and resets the action button; when
 * measuredSpeed is above zero, it fills two cards with the two lowest-ping servers from
 * ServerListHolder and loads their flags with Glide. serverSource records which list supplied them
 * and becomes part of an analytics event name, which is logged through logEvent only while
 * MainActivity is the host.
 */
package com.example.safevpn.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import bindings.SpeedTestBinding
import app.ui.callbacks.HiltSpeedTestFragmentBase
import app.ui.callbacks.MainActivityLaunchAction
import app.ui.callbacks.SpeedTestClickListener
import app.ui.callbacks.SpeedTestStartCoroutine
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import app.overlay.SpeedTestViewModel
import app.vpn.servers.ServerListHolder
import app.vpn.servers.setSlowClickListener
import com.bumptech.glide.Glide
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpeedTestFragment : HiltSpeedTestFragmentBase() {

    val logTag = "SpeedTestFragment"
    val binding by lazy { SpeedTestBinding.inflate(layoutInflater) }

    /**
     * Read by showResults: only a value above zero shows the result layout and server cards.
     */
    var measuredSpeed = 0.0

    val viewModel: SpeedTestViewModel by viewModels()
    /**
     * Must be assigned before onViewCreated, which reads the dark-mode flag from it.
     */
    lateinit var preference: SharedPreference
    var serverSource: String = "premium" // Track which list was used for logging

    /**
     * An exception from the analytics call is caught and dropped, so logging does not interrupt
     * the screen.
     */
    fun logEvent(eventName: String) {
        try {
            (activity as? MainActivity)?.logAnalyticsEvent(eventName)
        } catch (e: Exception) {
            // Fail safe
        }
    }

    fun showSnackbar(message: String) {
        try {
            // Messages starting with exactly "unexpected end " (case-sensitive) are dropped and
            // show no snackbar.
            if (message.startsWith("unexpected end ", false)) return
        } catch (_: Exception) {}
        
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    companion object {
        private fun loadFlag(isoCode: String, view: ImageView, context: Context) {
            // Builds the path segment from the name; for example, "United States" becomes
            // "united-states" and then "united-states-of-america".
            var country_code: String = isoCode.lowercase().replace(" ", "-")
                .replace("united-states", "united-states-of-america")

            val url: String = "https://cdn.countryflags.com/thumbs/$country_code/flag-square-250.png"
            // Center-crops, then rounds the corners with a 65-pixel radius; the placeholder
            // drawable shows until the image loads.
            val requestOptions = RequestOptions().transform(
                CenterCrop(),
                RoundedCorners(65)
            )
            Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.screens_flag_placeholder)
                .apply(requestOptions)
                .into(view)
        }

        fun showResults(fragment: SpeedTestFragment) {
            fragment.logEvent("speed_test_completed")
            // The Ref.ObjectRef holders let the click listeners built below read whichever server
            // is stored in them. An element is set only when two servers are found.
            val server1 = Ref.ObjectRef<ServerData>()
            val server2 = Ref.ObjectRef<ServerData>()
            
            // Show results after test completes
            val b = 
                fragment.binding
            b.gaugeView.visibility = View.GONE
            b.ongoingTestParent.visibility = View.GONE
            b.actionButton.isEnabled = true
            b.actionButton.text = fragment.getString(R.string.start_test)

            // At zero or below, only the gauge and progress views are hidden and the button is
            // reset; the result layout keeps its previous visibility.
            if (fragment.measuredSpeed > 0) {
                b.afterResultLayout.visibility = View.VISIBLE
                b.serverOneCard.visibility = View.VISIBLE
                b.serverTwoCard.visibility = View.VISIBLE

                val freeServer: ServerData? = ServerListHolder.firstFreeServer
                
                // Prefers pendingServers over premiumServers. When both are empty, the list is
                // empty and serverSource keeps its previous value.
                val serverList = when {
                    ServerListHolder.pendingServers.isNotEmpty() -> {
                        fragment.serverSource = "premium"
                        ServerListHolder.pendingServers
                    }
                    ServerListHolder.premiumServers.isNotEmpty() -> {
                        fragment.serverSource = "premium_firebase"
                        ServerListHolder.premiumServers
                    }
                    else -> {
                        emptyList()
                    }
                }

                // Keeps one server per IP, drops any that share the free server's IP, and sorts by
                // ping, ascending, with non-numeric pings counted as 999. For example, pings "45",
                // "n/a" and "30" sort as 30, 45, 999.
                val validPremiumServers = serverList
                    .distinctBy { it.ipaddress }
                    .filter { it.ipaddress != freeServer?.ipaddress }
                    .sortedWith(compareBy<ServerData> { it.ping.toIntOrNull() ?: 999 })

                // Each card shows one server, so two are needed; with fewer, both cards are
                // hidden.
                if (validPremiumServers.size >= 2) {
                    server1.element = validPremiumServers[0]
                    server2.element = validPremiumServers[1]

                    b.serverOneName.text = server1.element.country
                    b.serverTwoName.text = server2.element.country
                    
                    // loadFlag receives the country name here, and a null country becomes an empty
                    // string.
                    loadFlag(server1.element.country ?: "", b.serverOneFlag, fragment.requireContext())
                    loadFlag(server2.element.country ?: "", b.serverTwoFlag, fragment.requireContext())
                    
                    fragment.logEvent("speed_servers_display_${fragment.serverSource}")
                } else {
                    b.serverOneCard.visibility = View.GONE
                    b.serverTwoCard.visibility = View.GONE
                    fragment.logEvent("speed_servers_failed_to_show")
                }

                // Listeners are attached in both branches, each with its card's holder and index 0
                // or 1.
                b.serverOneCard.setSlowClickListener(MainActivityLaunchAction(fragment, server1, 0))
                b.serverTwoCard.setSlowClickListener(MainActivityLaunchAction(fragment, server2, 1))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logEvent("speed_test_servers_requested")
        (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.logScreenView("speed_test_fragment")
            mainActivity.logAnalyticsEvent("speed_test_fragment_on_create")
        }
        // lifecycleScope cancels the coroutine when the fragment is destroyed;
        // SpeedTestStartCoroutine is cast to a suspend lambda so launch accepts it.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = SpeedTestStartCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logEvent("speed_test_fragment_displayed")
        // The gauge scale tops out at 40.0 and draws no numeric text.
        binding.gaugeView.setMaxValue(40.0)
        binding.gaugeView.setDrawValueText(false)
        binding.gaugeView.setProgressColor(ContextCompat.getColor(requireContext(), R.color.default_text_color))

        // Both card borders take one of two colours, chosen by the stored dark-mode flag.
        binding.serverOneCard.setStrokeColor(if (preference.getIsDarkModeActive()) Color.parseColor("#152940") else Color.parseColor("#D4E4F9"))
        binding.serverTwoCard.setStrokeColor(if (preference.getIsDarkModeActive()) Color.parseColor("#152940") else Color.parseColor("#D4E4F9"))

        // Set Title, stripping the last character
        binding.titleText.text = getString(R.string.result_premium_servers).substring(0, getString(R.string.result_premium_servers).length - 1)

        // Indices 0, 1 and 2 route the refresh icon, action button and toolbar navigation to
        // SpeedTestClickListener.
        binding.refreshServersIcon.setOnClickListener(SpeedTestClickListener(this, 0))

        binding.actionButton.setOnClickListener(SpeedTestClickListener(this, 1))
        binding.toolbar.setNavigationOnClickListener(SpeedTestClickListener(this, 2))

    }

}
