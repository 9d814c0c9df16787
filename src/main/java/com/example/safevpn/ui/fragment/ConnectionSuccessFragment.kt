/*
 * Shows the screen that follows a successful VPN connection. In onCreate it starts collecting
 * connection state in the view model shared with the activity and loads a banner into the
 * binding's containers. The binding is inflated lazily and held for the fragment's lifetime, so
 * onCreate can reach its views before onCreateView returns the same root. onViewCreated fills the
 * reward text, country name and flag image from the stored selected server, falling back to the
 * first free server. It also routes the add-time, back, watch-ad and system-back events to
 * numbered ConnectionSuccessActions and ConnectionSuccessCallback handlers.
 */
package com.example.safevpn.ui.fragment

import app.ads2.NativeAdPresenter
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import banner.BannerManager
import app.ui.callbacks.ConnectionSuccessActions
import app.ui.callbacks.ConnectionSuccessCallback
import app.ui.callbacks.HiltConnectionSuccessFragmentBase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import app.receiver.ConsentHelper
import dagger.hilt.android.AndroidEntryPoint
import app.ui.card.ConnectionSuccessBinding
import app.navigation.NavigationHelper
import io.bidmachine.x0_2
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.vpn.servers.ServerListHolder
import utils.setDebouncedClickListener
import utils.setSlowClickListener
import app.overlay.VpnConnectionViewModel

@AndroidEntryPoint
class ConnectionSuccessFragment : HiltConnectionSuccessFragmentBase() {

    /**
     * Created once on first access and reused, so every call to onCreateView returns this same
     * root view.
     */
    val binding: ConnectionSuccessBinding by lazy {
        ConnectionSuccessBinding.inflate(layoutInflater)
    }

    /** The native slot's presenter, made by the banner's fallback (ConnectionSuccessActions 0) on its first run. */
    var adManager: NativeAdPresenter? = null

    @Inject
    lateinit var preference: SharedPreference

    private val viewModel: VpnConnectionViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in the fragment's scope rather than the view's, so collection lasts from creation
        // until the fragment is destroyed, not just while a view exists.
        lifecycleScope.launch {
            viewModel.collectConnectionState()
        }
        // The banner is requested only while the fragment is attached; with no activity, no ad
        // load is started.
        activity?.let { activit ->
            Log.d("banner_ad_log", "loadAndShowHomeNativeAd: getting banner dimensions")
            val bannerManager = BannerManager(activit)

            val bannerContainer = binding.bannerParentContainer
            val adContainer = binding.adViewContainer
            bannerManager.loadBanner(
                bannerContainer,
                adContainer,
                NavigationHelper.connectedBannerAdId,
                onFailed = ConnectionSuccessActions(
                    this,
                    0
                )
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Assigned on every start, replacing whatever listener ConsentHelper held before.
        ConsentHelper.listener = x0_2(this, 7)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, a rewardMinutes of 30 yields "(+30 Mins)"; the lint warning is suppressed
        // because the text is built by concatenation.
        binding.addTimeText.text = "(+${NavigationHelper.rewardMinutes} Mins)"

        val selectedServer = preference.selectedServer
        binding.countryName.text = selectedServer?.country ?: ServerListHolder.firstFreeServer?.country

        // CenterCrop runs before RoundedCorners(8), so the corners are rounded on the already
        // cropped square.
        val options = RequestOptions().transforms(
            CenterCrop(),
            RoundedCorners(8)
        )

        // Tries the selected country, then the selected flag_url, then the first free server's
        // country. Each is lowercased with Locale.ROOT, spaces become hyphens, and the US name is
        // expanded: "United States" becomes "united-states" and then "united-states-of-america".
        // If all three are null, the template below inserts the text null.
        val flagName = selectedServer?.country?.lowercase(Locale.ROOT)
            ?.replace(" ", "-")
            ?.replace("united-states", "united-states-of-america")
            ?: selectedServer?.flag_url?.lowercase(Locale.ROOT)
                ?.replace(" ", "-")
                ?.replace("united-states", "united-states-of-america")
            ?: ServerListHolder.firstFreeServer?.country?.lowercase(Locale.ROOT)
                ?.replace(" ", "-")
                ?.replace("united-states", "united-states-of-america")

        val imageUrl = "https://cdn.countryflags.com/thumbs/$flagName/flag-square-250.png"

        // The placeholder drawable is shown in the flag view while the image loads.
        Glide.with(requireContext())
            .load(imageUrl)
            .placeholder(R.drawable.ic_globbb)
            .centerCrop()
            .apply(options)
            .into(binding.flagImage)

        // The number passed to ConnectionSuccessActions selects the action; the add-time and back
        // buttons use a debounced listener, and the watch-ad button uses a slow-click listener.
        binding.cardAddTime.setDebouncedClickListener(
            ConnectionSuccessActions(
                this,
                2
            )
        )
        binding.back.setDebouncedClickListener(
            ConnectionSuccessActions(
                this,
                3
            )
        )
        binding.dataFinishedWatchAd.setSlowClickListener(
            ConnectionSuccessActions(
                this,
                4
            )
        )

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // does not pile up when the view is recreated.
        activity?.let { activity ->
            activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = ConnectionSuccessCallback(this, 0))
        }
    }

}
