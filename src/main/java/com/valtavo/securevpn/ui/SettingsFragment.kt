/*
 * Builds the settings screen and wires its actions. onCreateView inflates the layout, checks that
 * each required child exists and assembles the binding by hand; onViewCreated then reads that
 * binding, so the order matters. The premium upsell shows only when AppState.premiumEnabled is set
 * and BillingHelper reports no owned or subscribed products. Click handlers log through the
 * MainActivity host, navigate with the Navigation component or start intents. onResume consumes
 * one-shot interstitial flags from AppState, and onPause closes any open dialog.
 */
package com.valtavo.securevpn.ui

import a2.ChildViewFinder
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.valtavo.securevpn.activity.MainActivity
import m4.BillingHelper
import ua.AppsAdsDesignBinding
import ua.FragmentSettingsBinding
import ua.ToolBarBinding
import ya.InterstitialHelper
import za.AppState
import za.DebouncedClickListener

class SettingsFragment : Fragment() {
    /**
     * Closed by onPause when it is still showing.
     */
    var dialog: AlertDialog? = null
    /**
     * Set in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingsBinding

    /**
     * The host must be MainActivity; the cast throws ClassCastException otherwise, and the click
     * handlers below repeat the same cast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).logEvent("settings_Fragment_on_create")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the container passed in plays no part in building the
        // view.
        val view = layoutInflater.inflate(R.layout.fragment_settings, null, false)

        // Looks up a required child of the inflated layout, failing like a generated view binding
        fun <T : View> requireChild(id: Int): T =
            ChildViewFinder.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // The included ad layout's binding is built only to validate its children and is then
        // dropped.
        AppsAdsDesignBinding.bind(requireChild(R.id.apps_ads_design))
        val boot = requireChild<TextView>(R.id.boot)
        // Results that are not kept only assert that the view exists, so a layout missing one
        // fails here instead of later.
        requireChild<ConstraintLayout>(R.id.cl_apps_ads_layout)
        val feedBack = requireChild<TextView>(R.id.feedBack)
        requireChild<TextView>(R.id.general)
        requireChild<TextView>(R.id.getNews)
        val hideNotification = requireChild<TextView>(R.id.hideNotification)
        val lang = requireChild<TextView>(R.id.lang)
        val policy = requireChild<TextView>(R.id.policy)
        requireChild<ImageView>(R.id.preDim)
        requireChild<TextView>(R.id.preTextOne)
        requireChild<TextView>(R.id.preTextTwo)
        val premiumLayout = requireChild<ConstraintLayout>(R.id.premiumLayout)
        val rateUs = requireChild<TextView>(R.id.rateUs)
        requireChild<ScrollView>(R.id.scrollView2)
        val selectAppTunnel = requireChild<TextView>(R.id.selectAppTunnel)
        requireChild<TextView>(R.id.selectedLang)
        val shareApp = requireChild<TextView>(R.id.shareApp)
        requireChild<TextView>(R.id.spam)
        val toolBar = ToolBarBinding.bind(requireChild(R.id.toolBar))
        val tvSetting = requireChild<TextView>(R.id.tvSetting)
        // The layout's root must be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        // Only the twelve views passed here can be reached through binding; the other checked
        // views cannot.
        binding = FragmentSettingsBinding(
            root, boot, feedBack, hideNotification, lang, policy,
            premiumLayout, rateUs, selectAppTunnel, shareApp, toolBar, tvSetting
        )
        return root
    }

    override fun onPause() {
        // Checks both null and isShowing, so dismiss runs only on a dialog that is open.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the ad is requested, so each setting of it gives at most one
        // attempt; if activity is null, the flag is still cleared and nothing shows.
        if (AppState.pendingSettingsInterstitial) {
            AppState.pendingSettingsInterstitial = false
            activity?.let {
                InterstitialHelper.show(
                    it,
                    resources.getString(R.string.interstitial_on_connect_high)
                ) {
                }
            }

        }
        // The two flags are independent: when both are set, show is called twice in one resume
        // with the same ad unit string.
        if (AppState.pendingReturnInterstitial) {
            AppState.pendingReturnInterstitial = false
            activity?.let {
                InterstitialHelper.show(
                    it,
                    resources.getString(R.string.interstitial_on_connect_high)
                ) {
                }
            }
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).logScreenView("settings_fragment")
        // Worked case: premiumEnabled true with both lists empty shows the upsell; one owned or
        // subscribed product, or premiumEnabled false, hides both views.
        if (AppState.premiumEnabled){
            // The helper is created only for its side effects
            BillingHelper(requireContext())
            if (BillingHelper.ProductList.ownedProducts().isEmpty() &&
                BillingHelper.ProductList.subscriptionProducts().isEmpty()
            ){
                binding.premiumLayout.visibility = View.VISIBLE
                binding.tvSetting.visibility=View.VISIBLE
            }else{

                binding.premiumLayout.visibility = View.GONE
                binding.tvSetting.visibility=View.GONE
            }
        }else {
            binding.premiumLayout.visibility = View.GONE
            binding.tvSetting.visibility=View.GONE
        }
        binding.apply {
            // The shared toolbar hides its done button here, and back is handed to the activity.
            toolBar.btnDone.visibility = View.GONE
            toolBar.title.text = getString(R.string.settings)
            toolBar.btnBack.setOnClickListener {
            (requireActivity() as MainActivity).onBackPressed()

            }
            premiumLayout.setOnClickListener { navPremiumDialog(PremiumFrom.SETTINGS) }
            boot.setOnClickListener {
                (requireActivity() as MainActivity).logEvent("btn_click_setting_boot")
                navToBootFragment()
            }

            hideNotification.setOnClickListener {

                (requireActivity() as MainActivity).logEvent("btn_click_setting_hide_app")
            }

            // Shares a plain-text store link with the app name as subject.
            shareApp.setOnClickListener(DebouncedClickListener(500L) {
                (requireActivity() as MainActivity).logEvent("btn_click_setting_share")
                val context = requireContext()
                val packageUrl =
                    "https://play.google.com/store/apps/details?id=com.fast.secure.proxyvpn.unlimitedproxy.security"
                try {
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name)
                        )
                        putExtra(Intent.EXTRA_TEXT, packageUrl)
                    }
                    val shareIntent =
                        Intent.createChooser(sendIntent, "choose one")
                    // The chooser lets the user pick a target app; any failure to start it is
                    // caught and only printed.
                    context.startActivity(shareIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })



            rateUs.setOnClickListener {
                // requireContext throws once the fragment is detached, so the tap is ignored in
                // that state.
                if (isAdded) {
                    // Uses the same test as the upsell: with premium enabled and nothing bought,
                    // the tap opens the premium dialog instead of the rating flow.
                    if (AppState.premiumEnabled){
                        BillingHelper(requireContext())
                        if (
                            BillingHelper.ProductList.ownedProducts().isEmpty() &&
                            BillingHelper.ProductList.subscriptionProducts().isEmpty())
                        {
                            val bundle = Bundle();
                            this@SettingsFragment.findNavController()
                                .navigate(R.id.action_settingsFragment_to_premiumDialog, bundle)
                        }else {
                            RateUs.rateApp(requireContext())
                        }
                    }else {
                        RateUs.rateApp(requireContext())
                    }

                }
            }

            feedBack.setOnClickListener(DebouncedClickListener(500L) {
                // Navigating with an action that the current destination lacks throws, so the
                // action runs only while settings is still the current destination.
                if (findNavController().currentDestination != null) {
                    if (findNavController().currentDestination!!.id == R.id.settingsFragment)

                        findNavController().navigate(
                            R.id.action_settingsFragment_to_feedBackFragment,
                            null

                        )
                }


            })
            // Opens the policy page in whatever app handles VIEW intents for it.
            policy.setOnClickListener(DebouncedClickListener(500L) {
                val context = requireContext()
                val policyUrl =
                    "https://privacy.example/policy/home"
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl))
                try {
                    // Throws when no app can handle the intent; the failure is only logged.
                    context.startActivity(browserIntent)
                } catch (e: Exception) {
                    Log.i("TAG", "error")
                }
            })
            // The language row opens the same premium dialog as the premium layout.
            lang.setOnClickListener { navPremiumDialog(PremiumFrom.SETTINGS) }

            selectAppTunnel.setOnClickListener(DebouncedClickListener(500L) {
                (requireActivity() as MainActivity).logEvent("btn_click_setting_tunnel")

                // The coroutine runs in the fragment's lifecycleScope and waits until the
                // lifecycle is at least STARTED before calling openSelectTunnelApps.
                lifecycleScope.launchWhenStarted {
                    openSelectTunnelApps()
                }

            })


        }

    }


}
