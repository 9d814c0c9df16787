package app.ui.callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.VpnService
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController
import app.dialog.createDialog
import app.ui.FragmentRef
import app.utils.defaultNavOptions
import app.utils.vpnStartCode
import app.vpn.servers.setDebouncedClickListener
import com.example.safevpn.R
import bindings.SettingsBinding
import com.example.safevpn.databinding.RateUsDialogBinding
import com.example.safevpn.ui.activity.AlwaysOnAndKillSwitchAnimActivity
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Click handlers and lazy initializers of SettingsFragment, selected by action.
class SettingsAction(
    val fragment: SettingsFragment,
    val action: Int
) : () -> Any? {
    /**
     * Returns a SettingsBinding for action 5, a FragmentRef for action 6 and Unit for
     * every other action, so callers must cast the result according to the action code they
     * passed.
     */
    override fun invoke(): Any? {
        // Each branch runs its side effects and falls through to the final return, except actions
        // 5 and 6, which return early. Any code outside 0 to 12, negative values included, goes to
        // the share branch at the end.
        when (action) {
            0 -> {
                (fragment.activity as? MainActivity)?.let {
                    it.logAnalyticsEvent("settings_benefit_screen_clicked")
                    it.showPremiumBenefitsOnUi(false)
                }
            }
            1 -> {
                // An ACTION_VIEW intent for a web address throws ActivityNotFoundException when no
                // app can handle it. The catch covers that case along with any other exception.
                try {
                    val intent = Intent(
                        "android.intent.action.VIEW", "https://vpn-app.example/privacy-policy".toUri()
                    )
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    // The toast is not shown inside the catch block itself. It is posted to the
                    // main dispatcher, so it appears after the current call returns.
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(
                            fragment.requireContext(),
                            "No browser app found to open the link.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            2 -> {
                fragment.onBackClicked()
            }
            3 -> {
                // Navigation happens only while settings is the current destination. A second tap
                // that arrives after the first tap has already moved away does nothing, instead of
                // stacking another screen.
                if (fragment.findNavController().currentDestination?.id == R.id.settingsFragment) {
                    fragment.findNavController().navigate(
                        R.id.aboutFragment,
                        null,
                        defaultNavOptions()
                    )
                }
            }
            4 -> {
                // The `as` cast throws ClassCastException if that value is not a SettingsFragment.
                // The dialog is then built on the cast instance, not on `fragment`.
                val settingsFragment = fragment.fragmentRef.view as SettingsFragment
                // The star listeners and the submit listener below all capture this variable. It
                // holds the last star tapped and stays 0 until a star is touched.
                var rating = 0
                // The new binding is stored on the fragment before the dialog is created. This is
                // why the `!!` on the next line cannot fail.
                settingsFragment.rateUsBinding = RateUsDialogBinding.inflate(settingsFragment.layoutInflater)
                val dialog = createDialog(settingsFragment, settingsFragment.rateUsBinding!!.root)
                settingsFragment.trackEvent("rate_us_appeared")
                settingsFragment.rateUsBinding?.rateUs?.text = settingsFragment.getString(R.string.rate_us)
                settingsFragment.rateUsBinding?.yourExperience?.text = settingsFragment.getString(R.string.your_experience)
                // Each star overwrites the rating rather than adding to it. For example, tapping
                // star2 and then star5 leaves rating at 5, and updateRating redraws the stars for
                // that value.
                settingsFragment.rateUsBinding?.star1?.setOnClickListener {
                    rating = 1
                    settingsFragment.rateUsBinding?.updateRating(rating)
                }
                settingsFragment.rateUsBinding?.star2?.setOnClickListener {
                    rating = 2
                    settingsFragment.rateUsBinding?.updateRating(rating)
                }
                settingsFragment.rateUsBinding?.star3?.setOnClickListener {
                    rating = 3
                    settingsFragment.rateUsBinding?.updateRating(rating)
                }
                settingsFragment.rateUsBinding?.star4?.setOnClickListener {
                    rating = 4
                    settingsFragment.rateUsBinding?.updateRating(rating)
                }
                settingsFragment.rateUsBinding?.star5?.setOnClickListener {
                    rating = 5
                    settingsFragment.rateUsBinding?.updateRating(rating)
                }

                settingsFragment.rateUsBinding?.submit?.setOnClickListener {
                    // Submit branches on the captured rating. A rating of 4 or 5 requests the
                    // in-app review, 0 only prompts the user to pick a star, and 1 to 3 calls
                    // redirectToStore.
                    if (rating >= 4) {
                        try {
                            // If requestInAppReview throws, the dismiss and the tracking call
                            // after it are skipped. The dialog stays open and shows the toast
                            // instead.
                            settingsFragment.requestInAppReview()
                            dialog.dismiss()
                            settingsFragment.trackEvent("rate_us_google_clicked")
                        } catch (e: Exception) {
                            Toast.makeText(
                                settingsFragment.requireContext(),
                                "Please check your internet connection for Google Review",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (rating == 0) {
                        Toast.makeText(settingsFragment.requireContext(), "Please give rating", Toast.LENGTH_SHORT).show()
                    } else {
                        try {
                            // This path dismisses the dialog only after redirectToStore returns
                            // without throwing. It also logs no analytics event, unlike the
                            // high-rating path.
                            settingsFragment.redirectToStore(settingsFragment.requireActivity())
                            dialog.dismiss()
                        } catch (ex: Exception) {
                            Toast.makeText(settingsFragment.requireContext(), "Please check your internet connection for Google Review", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Cancel uses the debounced listener, while the stars and submit use plain
                // listeners. Rapid repeated taps on cancel are therefore filtered, but taps on the
                // other buttons are not.
                settingsFragment.rateUsBinding?.cancel?.setDebouncedClickListener {
                    dialog.dismiss()
                }
            }

            5->{
                // A fresh binding is inflated on every call, so each invocation with action 5
                // yields a new view hierarchy.
                return SettingsBinding.inflate(fragment.layoutInflater)
            }

            6->{
                // A new FragmentRef wrapping this fragment is created on each call; no instance is
                // cached here.
                return FragmentRef(fragment)
            }

            7 -> {
                (fragment.activity as? MainActivity)?.let {
                    it.logAnalyticsEvent("split_tunneling_click")
                }
                // Unlike the other navigation branches, this one passes null nav options. The
                // split tunneling screen therefore opens without defaultNavOptions.
                if (fragment.findNavController().currentDestination?.id == R.id.settingsFragment) {
                    fragment.findNavController().navigate(
                        R.id.splitTunnelingFragment,
                        null,
                        null
                    )
                }
            }
            8 -> {
                (fragment.activity as? MainActivity)?.let {
                    it.logAnalyticsEvent("settings_live_chat_clicked")
                }
                if (fragment.findNavController().currentDestination?.id == R.id.settingsFragment) {
                    fragment.findNavController().navigate(
                        R.id.LiveChatFragment,
                        null,
                        defaultNavOptions())
                }
            }
            9 -> {
                (fragment.activity as? MainActivity)?.let {
                    it.logAnalyticsEvent("settings_speed_test_clicked")
                }
                if (fragment.findNavController().currentDestination?.id == R.id.settingsFragment) {
                    fragment.findNavController().navigate(
                        R.id.speedReportFragment,
                        null,
                        defaultNavOptions()
                    )
                }
            }
            10 -> {
                // In this branch the analytics event sits inside the destination check. It is
                // logged only when navigation actually happens, unlike branches 7 to 9, which log
                // before checking.
                if (fragment.findNavController().currentDestination?.id == R.id.settingsFragment) {
                    (fragment.activity as? MainActivity)?.let {
                        it.logAnalyticsEvent("faq_card_clicked")
                    }
                    fragment.findNavController().navigate(
                        R.id.FAQFragment,
                        null,
                        defaultNavOptions()
                    )
                }
            }
            11 -> {
                fragment.activity?.let { current ->
                    (current as? MainActivity)?.let {
                        it.logAnalyticsEvent("settings_always_on_clicked")
                    }
                    fragment.activity?.let {
                        // VpnService.prepare returns null once the app already holds VPN consent.
                        // Otherwise it returns the system consent intent, which decides which of
                        // the two paths runs.
                        val intent = VpnService.prepare(fragment.context)
                        if (intent != null) {
                            // VPN permission not granted yet: ask for it first
                            (it as? MainActivity)?.let { it1 ->
                                it1.logAnalyticsEvent("vpn_permission_settings_intent_launched")
                            }
                            try {
                                // The request goes through the host activity with vpnStartCode, so
                                // the result is delivered to the activity's onActivityResult and
                                // not to this fragment.
                                it.startActivityForResult(intent, vpnStartCode)
                            } catch (e: ActivityNotFoundException) {
                                Log.e("ACTIVITY_TAG", "askPermission: some error starting activity", e)
                            } catch (e: Exception) {
                                Log.e("ACTIVITY_TAG", "askPermission: some error starting activity", e)
                            }
                        } else {
                            val activity = fragment.activity
                            // With consent already granted, the system VPN settings screen opens
                            // first. The animation activity is started right after it.
                            val openSettings = Intent(Settings.ACTION_VPN_SETTINGS)
                            fragment.startActivity(openSettings)
                            fragment.startActivity(
                                Intent(activity, AlwaysOnAndKillSwitchAnimActivity::class.java)
                            )
                        }
                    }
                }
            }
            12 -> {
                if (fragment.findNavController().currentDestination?.id == R.id.settingsFragment) {
                    fragment.findNavController().navigate(
                        R.id.dataUsageFragment,
                        null,
                        defaultNavOptions()
                    )
                }
            }
            else -> {
                (fragment.activity as? MainActivity)?.let {
                    // This branch runs only when the host is a MainActivity. The intent is sent
                    // directly, without a chooser, as plain text carrying the share message.
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Control your Devices using:  https://play.google.com/store/apps/details?id=YOUR_APP_ID&listing=share"
                    )
                    shareIntent.type = "text/plain"
                    fragment.startActivity(shareIntent)
                }
            }

        }
        // Actions 0 to 4 and 7 to 12, plus any unknown code, all end here with Unit, whatever
        // their branch did.
        return Unit
    }
}
