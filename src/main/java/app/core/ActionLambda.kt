/*
 * Runs one of several callback bodies, chosen by kind, on the value a caller passes in, using
 * three values captured when the object was built. Kind 0 copies remote config entries into
 * NavigationHelper's shared static fields, then calls ActivityHelper and finally the follow-up
 * action it was given. Kind 2 logs connection analytics. Kinds 3 and 4 react to an internet check
 * by reconnecting or showing an error screen, and record the outcome in a shared BooleanRef. Kind
 * 5 fills a chat title field or dismisses its dialog.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import chat.history.ChatHistoryFragment
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.example.universaltvremote.core.utils.taichi.CurrencyRate
import com.google.gson.Gson
import app.navigation.NavigationHelper
import dialogs.ChatTitleDialogBinding
import app.helpers.ActivityHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * One function object that does different work depending on kind. first, second and third hold
 * values captured when it was built, and their types change with kind. Each branch casts them to
 * the types it expects, so a mismatch throws ClassCastException.
 * The roles copied from library internals were removed: kind 1 (a LiveData switchMap step) and
 * the former else branch (a navigator's view-lifecycle observer hook); those kinds give null.
 */
class ActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Builds a kind-5 instance. The binding becomes first, the session holder second and the
     * dialog third, which is the order that branch casts them in.
     */
    constructor(
        screen: ChatHistoryFragment,
        binding: ChatTitleDialogBinding,
        sessionRef: Ref.ObjectRef<*>,
        dialog: Dialog,
    ) : this(binding, sessionRef, dialog, 5)

    /**
     * The argument is the value delivered to the callback. Every kept branch returns Unit.
     */
    override fun invoke(value: Any?): Any? {
        // The type of value depends on kind: kind 0 ignores it, kinds 2 to 4 expect a Boolean, and
        // kind 5 expects a nullable ChatSession.
        when (kind) {
            0 -> {
                Log.i("DataRead", "remoteConfig: Success ")
                // Kind 0 copies remote config values into NavigationHelper fields. first is the
                // config source, second a Context and third the action run afterwards.
                val remoteConfig = first as FirebaseRemoteConfig

                // Ads config & other configs
                remoteConfig.getString("premium").toIntOrNull()
                // These keys fall back to a fixed number rather than the old value, so "3" stores
                // 3 while a non-numeric value stores 2.
                NavigationHelper.premiumFromSplash = remoteConfig.getString("premium_from_splash").toIntOrNull() ?: 2
                NavigationHelper.premiumFromServers = remoteConfig.getString("premium_from_servers").toIntOrNull() ?: 2
                NavigationHelper.premiumFromSettings = remoteConfig.getString("premium_from_settings").toIntOrNull() ?: 2
                NavigationHelper.premiumFromHome = remoteConfig.getString("premium_from_home").toIntOrNull() ?: 2
                NavigationHelper.secondPremiumSubPlan = remoteConfig.getString("second_premium_sub_plan").toIntOrNull() ?: 1
                remoteConfig.getBoolean("show_countries_card")
                remoteConfig.getBoolean("use_world_animations")
                remoteConfig.getBoolean("show_home_trial_card")
                // The fallback here is 15; for example, a value of "20" stores 20.
                NavigationHelper.interstitialCapping = remoteConfig.getString("interstitial_capping").toIntOrNull() ?: 15
                // The remote number is read as a Double and narrowed to Float for the corner
                // rounding.
                NavigationHelper.nativeCtaRound = remoteConfig.getDouble("generic_native_cta_round").toFloat()
                NavigationHelper.nativeCtaColor = remoteConfig.getString("generic_native_cta_color")
                NavigationHelper.nativeCtaTextColor = remoteConfig.getString("generic_native_cta_text_color")
                NavigationHelper.newServerList = remoteConfig.getString("new_server_list")
                // getDouble followed by toInt truncates toward zero, so a remote 4.9 becomes 4;
                // the same applies to the other minute and count fields read this way.
                NavigationHelper.vpnStartingTime = remoteConfig.getDouble("vpn_starting_time").toInt()
                NavigationHelper.vpnRewardOfferMinutes = remoteConfig.getDouble("vpn_reward_offer_minutes").toInt()
                NavigationHelper.showRewardOfferDialogue = remoteConfig.getBoolean("show_reward_offer_dialogue")
                NavigationHelper.vpnTimeToAdd = remoteConfig.getDouble("vpn_time_to_add").toInt()
                remoteConfig.getBoolean("is_white_friday")
                remoteConfig.getBoolean("should_show_crm7")
                remoteConfig.getBoolean("should_show_crm9")
                remoteConfig.getBoolean("show_noty_permission_on_splash")
                // A missing or non-numeric value keeps the field's previous value.
                NavigationHelper.googleOrCloudflare = remoteConfig.getString("google_or_cloudflare").toIntOrNull() ?: NavigationHelper.googleOrCloudflare
                NavigationHelper.newInitialReward = remoteConfig.getBoolean("new_initial_reward")
                remoteConfig.getBoolean("should_show_accidental_click_notification")
                NavigationHelper.showConnectInterstitial = remoteConfig.getBoolean("show_connect_interstitial")
                NavigationHelper.showDisconnectInterstitial = remoteConfig.getBoolean("show_disconnect_interstitial")
                NavigationHelper.showHomeAd = remoteConfig.getBoolean("show_home_ad")
                remoteConfig.getBoolean("eight_internet_internal")
                NavigationHelper.payWallBeforeSplashInter = remoteConfig.getBoolean("pay_wall_before_splash_inter")
                NavigationHelper.internetDnsCheck = remoteConfig.getString("internet_dns_check").toIntOrNull() ?: NavigationHelper.internetDnsCheck
                NavigationHelper.exitNativeAdId = remoteConfig.getString("exit_native_ad_id")
                NavigationHelper.languageNativeAdId = remoteConfig.getString("language_native_ad_id")
                NavigationHelper.homeNativeAdId = remoteConfig.getString("home_native_ad_id")
                NavigationHelper.languageBannerAdId = remoteConfig.getString("language_banner_ad_id")
                NavigationHelper.serversBannerAdId = remoteConfig.getString("servers_banner_ad_id")
                NavigationHelper.homeBannerAdId = remoteConfig.getString("home_banner_ad_id")
                NavigationHelper.connectionSuccessBannerAdId = remoteConfig.getString("connection_success_banner_ad_id")
                NavigationHelper.connectionReportBannerAdId = remoteConfig.getString("connection_report_banner_ad_id")
                NavigationHelper.connectionSuccessNativeAdId = remoteConfig.getString("connection_success_native_ad_id")
                NavigationHelper.connectionReportNativeAdId = remoteConfig.getString("connection_report_native_ad_id")
                NavigationHelper.rewardedHigh = remoteConfig.getString("rewarded_high")
                NavigationHelper.rewardedLow = remoteConfig.getString("rewarded_low")
                NavigationHelper.homeAndLangNativeFlow = remoteConfig.getString("home_and_lang_native_flow").toIntOrNull() ?: NavigationHelper.homeAndLangNativeFlow
                NavigationHelper.showInterLoadingAdDialog = remoteConfig.getBoolean("show_inter_loading_ad_dialog")
                NavigationHelper.showDisconnectInterLoadingAdDialog = remoteConfig.getBoolean("show_disconnect_inter_loading_ad_dialog")
                NavigationHelper.showConnectionAnalytics = remoteConfig.getBoolean("show_connection_analytics")
                // The analytics durations are read as Long directly, so they are stored without
                // any narrowing.
                NavigationHelper.connectionAnalyticsDuration = remoteConfig.getLong("connection_analytics_duration")
                NavigationHelper.connectionAnalyticsTotalDuration = remoteConfig.getLong("connection_analytics_total_duration")
                NavigationHelper.showAppOpenAd = remoteConfig.getBoolean("show_app_open_ad")
                NavigationHelper.currencyThreshold = remoteConfig.getDouble("currency_threshold")
                // If Gson cannot parse the JSON, the exception is swallowed and currencyRates
                // keeps whatever it held before.
                try {
                    val currencyRatesJson = remoteConfig.getString("currency_rates_json")
                    NavigationHelper.currencyRates = Gson().fromJson(currencyRatesJson, CurrencyRate::class.java)
                } catch (_: Exception) {
                }

                NavigationHelper.taichaiEventAdCount = remoteConfig.getDouble("taichai_event_ad_count").toInt()
                NavigationHelper.showDarkFifthPremium = remoteConfig.getBoolean("show_dark_fifth_premium")
                NavigationHelper.isNewConnectedFlowOn = remoteConfig.getBoolean("is_new_connected_flow_on")
                NavigationHelper.showNewUiHomeGuide = remoteConfig.getBoolean("show_new_ui_home_guide")
                NavigationHelper.newUiEnabled = remoteConfig.getBoolean("new_ui_enabled")
                NavigationHelper.newUiForRewardOnAd = remoteConfig.getBoolean("new_ui_for_reward_on_ad")

                val initialBytes = remoteConfig.getLong("initial_data_bytes")
                // Only a positive value is taken; 0 or a negative value falls back to the fixed
                // byte count, so a remote 0 stores 209715200.
                NavigationHelper.initialDataBytes = if (initialBytes > 0) initialBytes else 209715200L

                val addBytes = remoteConfig.getLong("data_to_add_bytes")
                // The same positive-only rule applies, with a separate fixed fallback.
                NavigationHelper.dataToAddBytes = if (addBytes > 0) addBytes else 104857600L

                val context = second as Context
                // These two calls and the follow-up action in third run only after every
                // NavigationHelper field above has been assigned, so anything they read from those
                // fields sees the new values.
                ActivityHelper.applyRemoteConfig(context)
                ActivityHelper.refreshRemoteState(context)

                (third as () -> Any?).invoke()

                return Unit
            }

            2 -> {
                // For kind 2, value is the connection result, first is the preference store,
                // second the activity and third the server that was tried, which may be null.
                val success = value as Boolean
                val activity = second as MainActivity
                val server = third as ServerData?
                if (success) {
                    // Stores the current wall-clock time in milliseconds as the connection start.
                    val connectedTime = System.currentTimeMillis()
                    (first as SharedPreference).connectionTime = connectedTime
                    activity.logAnalyticsEvent("vpn_connected")
                    // The country is lowercased and trimmed, so " Germany " gives
                    // germany_ip_connected. A null server or country puts the text null in the
                    // event name.
                    activity.logAnalyticsEvent("${server?.country?.lowercase()?.trim()}_ip_connected")
                } else {
                    activity.logAnalyticsEvent("vpn_failed_server_no_internet")
                    val ip = server?.ipaddress
                    if (ip != null) {
                        val ipPart = ip.replace('.', '_')
                        Log.d("IP_TAG", "onReceive: ip address formatted is $ipPart")
                        activity.logAnalyticsEvent("failed_server_ip_${ipPart}port_${server?.port}")
                    }
                }

                return Unit
            }

            3 -> {
                // For kind 3, value is the internet check result, second the flag shared with the
                // caller, first the activity and third the old home screen.
                val hasInternet = value as Boolean
                val info = second as Ref.BooleanRef

                if (hasInternet) {
                    val activity = first as FragmentActivity

                    // Only MainActivity starts the reconnect, without an ad. Any other activity
                    // still marks the check as passed.
                    if (activity is MainActivity) {
                        activity.requestNotificationPermissionAndConnect(
                            showAd = false,
                            reconnect = true,
                            connectBtnClicked = true
                        )
                    }

                    // The caller reads this flag after the callback to learn whether a connection
                    // attempt was made.
                    info.element = true

                } else {

                    val home = third as HomeFragment
                    // With no internet, the old home screen shows its offline message and the flag
                    // is cleared.
                    home.showNoInternet()

                    info.element = false
                }

                return Unit
            }

            4 -> {
                // Same as kind 3, except that third is the new UI home screen.
                val hasInternet = value as Boolean
                val info = second as Ref.BooleanRef

                if (hasInternet) {
                    val activity = first as FragmentActivity

                    if (activity is MainActivity) {
                        activity.requestNotificationPermissionAndConnect(
                            showAd = false,
                            reconnect = true,
                            connectBtnClicked = true
                        )
                    }

                    info.element = true

                } else {

                    val home = third as NewUiHomeFragment
                    // With no internet, the new home screen switches to its error state and the
                    // flag is cleared.
                    home.showErrorState()
                    info.element = false
                }

                return Unit
            }

            5 -> {
                // For kind 5, value is the session loaded for the title dialog; first is the
                // binding, second the shared session holder and third the dialog.
                val session = value as ChatSession?
                if (session != null) {
                    val binding = first as ChatTitleDialogBinding
                    val titleInput = binding.titleInput as EditText
                    titleInput.setText(session.title)
                    try {
                        // Puts the cursor after the last character. If the field holds fewer
                        // characters than the title, setSelection throws, and the catch moves the
                        // cursor to the shorter length. For example, a 40-character title shown as
                        // 30 characters puts the cursor at 30.
                        titleInput.setSelection(session.title.length)
                    } catch (_: IndexOutOfBoundsException) {
                        val remaining = titleInput.text?.length ?: 0
                        val safeStart = min(session.title.length, remaining)
                        titleInput.setSelection(safeStart)
                    } catch (_: Exception) {
                    }

                    val sessionRef = second as Ref.ObjectRef<ChatSession>
                    // Hands the loaded session to whoever shares this holder, such as the code
                    // that later saves the edited title.
                    sessionRef.element = session
                } else {
                    // With no session there is nothing to rename, so the dialog closes.
                    val dialog = third as Dialog
                    dialog.dismiss()
                }

                return Unit
            }

            // Kinds whose roles were removed (see the class comment) give null.
            else -> return null
        }
    }

}
