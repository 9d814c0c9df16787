/*
 * Holds the app's remote-config values as mutable process-wide properties, and resolves a
 * fragment's NavController. Each value lives in one backing field with a default; many properties
 * below have no field of their own and only read and write the field declared just above them.
 * Writing through any of these names therefore changes what every other name for that field
 * returns. Nothing here stores the values, so every process starts from the defaults written in
 * this object.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.example.universaltvremote.core.utils.taichi.CurrencyRate

/**
 * Remote-config values shared by the screens, filled from Firebase Remote Config in
 * app.core.ActionLambda (kind 0). The defaults are what a free user sees before any config has
 * arrived. Several callers name the same value differently; those names read and write the value
 * that ActionLambda fills.
 */
object NavigationHelper {

    /** The NavController of the NavHostFragment that holds fragment. */
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    /**
     * This and the four names below only delegate to findNavController, so they behave
     * identically, including throwing when the fragment is not inside a NavHostFragment.
     */
    @JvmStatic
    fun getNavController(fragment: Fragment): NavController = findNavController(fragment)

    fun navController(fragment: Fragment): NavController = findNavController(fragment)

    fun controller(fragment: Fragment): NavController = findNavController(fragment)

    fun navControllerFor(fragment: Fragment): NavController = findNavController(fragment)

    fun findController(fragment: Fragment): NavController = findNavController(fragment)

    // Which premium screen opens from each place ("premium_from_*"), and the plan the second
    // premium screen selects (1 weekly, 2 monthly, other yearly).
    var premiumFromSplash = 2
    var premiumFromServers = 2
    @JvmField var premiumVariant = 2
    var premiumFromHome = 2
    @JvmField var planType = 1

    /**
     * premiumFromSettings is premiumVariant under another name, so a write here also changes
     * premiumVariant.
     */
    var premiumFromSettings: Int
        get() = premiumVariant
        set(value) { premiumVariant = value }
    var premiumType: Int
        get() = premiumFromServers
        set(value) { premiumFromServers = value }
    /**
     * premiumPlan, premiumScreenVariant and premiumSource all write premiumFromHome, so the last
     * write through any of the four names wins: for example, premiumSource = 3 makes premiumPlan
     * read 3.
     */
    var premiumPlan: Int
        get() = premiumFromHome
        set(value) { premiumFromHome = value }
    var premiumScreenVariant: Int
        get() = premiumFromHome
        set(value) { premiumFromHome = value }
    var premiumSource: Int
        get() = premiumFromHome
        set(value) { premiumFromHome = value }
    /**
     * Four aliases of planType: for example, planIndex = 1 makes premiumPeriod read 1, which the
     * second premium screen takes as the weekly plan.
     */
    var secondPremiumSubPlan: Int
        get() = planType
        set(value) { planType = value }
    var planIndex: Int
        get() = planType
        set(value) { planType = value }
    var premiumPeriod: Int
        get() = planType
        set(value) { planType = value }
    var trialPlanType: Int
        get() = planType
        set(value) { planType = value }

    // Interstitials: seconds between two shows, and whether connect/disconnect show one.
    var interstitialCapping = 15
    /**
     * interstitialCapSeconds and interstitialCapping are one value; the default of 15 holds until
     * config writes either name.
     */
    var interstitialCapSeconds: Int
        get() = interstitialCapping
        set(value) { interstitialCapping = value }
    /**
     * Has its own field and starts false; nothing in this object derives it from
     * interstitialCapping.
     */
    var isCapped = false
    var showConnectInterstitial = false
    var showInterstitial: Boolean
        get() = showConnectInterstitial
        set(value) { showConnectInterstitial = value }
    var showDisconnectInterstitial = false
    /**
     * isVpnActive has no state of its own: it returns showDisconnectInterstitial and is true only
     * when that flag is.
     */
    var isVpnActive: Boolean
        get() = showDisconnectInterstitial
        set(value) { showDisconnectInterstitial = value }
    var showInterLoadingAdDialog = false
    /**
     * interstitialAdId and placement are both Boolean aliases of showInterLoadingAdDialog.
     */
    var interstitialAdId: Boolean
        get() = showInterLoadingAdDialog
        set(value) { showInterLoadingAdDialog = value }
    var placement: Boolean
        get() = showInterLoadingAdDialog
        set(value) { showInterLoadingAdDialog = value }
    var showDisconnectInterLoadingAdDialog = false
    /**
     * isAdEnabled reads and writes showDisconnectInterLoadingAdDialog.
     */
    var isAdEnabled: Boolean
        get() = showDisconnectInterLoadingAdDialog
        set(value) { showDisconnectInterLoadingAdDialog = value }

    // Native ad call-to-action look: corner round, colour and text colour.
    var nativeCtaRound = 0f
    /**
     * Three Float aliases of nativeCtaRound, all reading 0f until a value is written.
     */
    var nativeAdReload: Float
        get() = nativeCtaRound
        set(value) { nativeCtaRound = value }
    var nativeAdOption: Float
        get() = nativeCtaRound
        set(value) { nativeCtaRound = value }
    var nativeAdRatio: Float
        get() = nativeCtaRound
        set(value) { nativeCtaRound = value }
    var nativeCtaColor = ""
    /**
     * The five String names below all return nativeCtaColor, so a write to lastScreen or
     * randomAnim also replaces the call-to-action colour.
     */
    var nativeAdEnabled: String
        get() = nativeCtaColor
        set(value) { nativeCtaColor = value }
    var nativeAdUnitId: String
        get() = nativeCtaColor
        set(value) { nativeCtaColor = value }
    var primaryAdUnit: String
        get() = nativeCtaColor
        set(value) { nativeCtaColor = value }
    var lastScreen: String
        get() = nativeCtaColor
        set(value) { nativeCtaColor = value }
    var randomAnim: String
        get() = nativeCtaColor
        set(value) { nativeCtaColor = value }
    var nativeCtaTextColor = ""
    /**
     * nativeAdTag, secondaryAdUnit and randomAnim1 share the nativeCtaTextColor field.
     */
    var nativeAdTag: String
        get() = nativeCtaTextColor
        set(value) { nativeCtaTextColor = value }
    var secondaryAdUnit: String
        get() = nativeCtaTextColor
        set(value) { nativeCtaTextColor = value }
    var randomAnim1: String
        get() = nativeCtaTextColor
        set(value) { nativeCtaTextColor = value }

    // Server list JSON from remote config; empty until config arrives.
    var newServerList = ""
    /**
     * Three aliases of newServerList; a write through any of them replaces the server list JSON
     * that all of them return.
     */
    var fallbackServerData: String
        get() = newServerList
        set(value) { newServerList = value }
    var firebaseServers: String
        get() = newServerList
        set(value) { newServerList = value }
    var serverListData: String
        get() = newServerList
        set(value) { newServerList = value }

    // Free minutes: the first grant, the new-user offer, and what a reward adds.
    var vpnStartingTime = 0
    /**
     * Four aliases of vpnStartingTime: for example, initialFreeMinutes = 30 makes
     * notificationRewardMinutes read 30.
     */
    var initialFreeMinutes: Int
        get() = vpnStartingTime
        set(value) { vpnStartingTime = value }
    var initialRewardMinutes: Int
        get() = vpnStartingTime
        set(value) { vpnStartingTime = value }
    var initialRewardText: Int
        get() = vpnStartingTime
        set(value) { vpnStartingTime = value }
    var notificationRewardMinutes: Int
        get() = vpnStartingTime
        set(value) { vpnStartingTime = value }
    /**
     * A separate field from vpnStartingTime, with no alias.
     */
    var defaultLifetimeMinutes = 0
    var vpnRewardOfferMinutes = 0
    var newUserOfferValue: Int
        get() = vpnRewardOfferMinutes
        set(value) { vpnRewardOfferMinutes = value }
    var showRewardOfferDialogue = false
    /**
     * isNewUserOfferEnabled is showRewardOfferDialogue under another name.
     */
    var isNewUserOfferEnabled: Boolean
        get() = showRewardOfferDialogue
        set(value) { showRewardOfferDialogue = value }
    var vpnTimeToAdd = 0
    /**
     * addTimeMinutes, rewardMinutes, newTimerMinutes and rewardAmount all read and write
     * vpnTimeToAdd.
     */
    var addTimeMinutes: Int
        get() = vpnTimeToAdd
        set(value) { vpnTimeToAdd = value }
    var rewardMinutes: Int
        get() = vpnTimeToAdd
        set(value) { vpnTimeToAdd = value }
    var newTimerMinutes: Int
        get() = vpnTimeToAdd
        set(value) { vpnTimeToAdd = value }
    var rewardAmount: Int
        get() = vpnTimeToAdd
        set(value) { vpnTimeToAdd = value }
    var newInitialReward = false

    // Data allowance in bytes: the daily amount and what a reward adds.
    var initialDataBytes = 209715200L
    /**
     * Returns initialDataBytes, whose default of 209715200 is 200 × 1024 × 1024 bytes, or 200 MiB.
     */
    var DAILY_DATA_ALLOWANCE: Long
        get() = initialDataBytes
        set(value) { initialDataBytes = value }
    /**
     * The default of 104857600 is 100 × 1024 × 1024 bytes (100 MiB), half of the daily default;
     * three aliases follow.
     */
    var dataToAddBytes = 104857600L
    var AWARDED_DATA_BYTES: Long
        get() = dataToAddBytes
        set(value) { dataToAddBytes = value }
    var awardedDataBytes: Long
        get() = dataToAddBytes
        set(value) { dataToAddBytes = value }
    var rewardedDataAmount: Long
        get() = dataToAddBytes
        set(value) { dataToAddBytes = value }

    // Internet checks: which check runs (1 or 2; any other value runs none). internet_dns_check picks
    // the check before a connect (NetworkChecks), google_or_cloudflare the one after it (DispatchReceiver).
    var googleOrCloudflare = 1
    /**
     * Both checks default to 1. internetCheckMode writes internetDnsCheck, the check before a
     * connect.
     */
    var internetDnsCheck = 1
    var internetCheckMode: Int
        get() = internetDnsCheck
        set(value) { internetDnsCheck = value }
    /**
     * checkMode writes googleOrCloudflare, so it changes only the check after a connect.
     */
    var checkMode: Int
        get() = googleOrCloudflare
        set(value) { googleOrCloudflare = value }

    // Ad unit ids from remote config; empty until config arrives.
    var exitNativeAdId = ""
    var languageNativeAdId = ""
    var homeNativeAdId = ""
    var languageBannerAdId = ""
    var serversBannerAdId = ""
    var homeBannerAdId = ""
    /**
     * bannerAdId reads homeBannerAdId.
     */
    var bannerAdId: String
        get() = homeBannerAdId
        set(value) { homeBannerAdId = value }
    var connectionSuccessBannerAdId = ""
    var connectedBannerAdId: String
        get() = connectionSuccessBannerAdId
        set(value) { connectionSuccessBannerAdId = value }
    var connectionReportBannerAdId = ""
    /**
     * banner is an alias of connectionReportBannerAdId, not of connectionSuccessBannerAdId.
     */
    var banner: String
        get() = connectionReportBannerAdId
        set(value) { connectionReportBannerAdId = value }
    var connectionSuccessNativeAdId = ""
    var connectionReportNativeAdId = ""
    /**
     * nativeAdId reads connectionReportNativeAdId; connectionSuccessNativeAdId has no alias.
     */
    var nativeAdId: String
        get() = connectionReportNativeAdId
        set(value) { connectionReportNativeAdId = value }
    var rewardedHigh = ""
    /**
     * rewardedAdUnitId reads rewardedHigh; rewardedLow has no alias.
     */
    var rewardedAdUnitId: String
        get() = rewardedHigh
        set(value) { rewardedHigh = value }
    var rewardedLow = ""

    // Which native ad flow the home and language screens use (1 native; 2 banner on home).
    var homeAndLangNativeFlow = 0
    /**
     * nativePreloadMode and homeAdType share this field; its default of 0 is neither of the two
     * described flows.
     */
    var nativePreloadMode: Int
        get() = homeAndLangNativeFlow
        set(value) { homeAndLangNativeFlow = value }
    var homeAdType: Int
        get() = homeAndLangNativeFlow
        set(value) { homeAndLangNativeFlow = value }

    var showHomeAd = false
    /**
     * isHomeAdEnabled is showHomeAd under another name.
     */
    var isHomeAdEnabled: Boolean
        get() = showHomeAd
        set(value) { showHomeAd = value }
    var showAppOpenAd = false
    /**
     * appOpenEnabled is showAppOpenAd under another name.
     */
    var appOpenEnabled: Boolean
        get() = showAppOpenAd
        set(value) { showAppOpenAd = value }
    var payWallBeforeSplashInter = false

    var showConnectionAnalytics = false
    var connectionAnalyticsDuration = 0L
    var connectionAnalyticsTotalDuration = 0L

    // Ad revenue event thresholds.
    var currencyThreshold = 0.0
    /**
     * taichiValueThreshold reads and writes currencyThreshold.
     */
    var taichiValueThreshold: Double
        get() = currencyThreshold
        set(value) { currencyThreshold = value }
    /**
     * Null until a rate object is assigned.
     */
    var currencyRates: CurrencyRate? = null
    var taichaiEventAdCount = 0
    /**
     * taichiCountThreshold reads and writes taichaiEventAdCount.
     */
    var taichiCountThreshold: Int
        get() = taichaiEventAdCount
        set(value) { taichaiEventAdCount = value }

    var showDarkFifthPremium = false
    /**
     * isDarkMode returns showDarkFifthPremium.
     */
    var isDarkMode: Boolean
        get() = showDarkFifthPremium
        set(value) { showDarkFifthPremium = value }
    var isNewConnectedFlowOn = false
    /**
     * showConnectedScreen returns isNewConnectedFlowOn.
     */
    var showConnectedScreen: Boolean
        get() = isNewConnectedFlowOn
        set(value) { isNewConnectedFlowOn = value }
    var showNewUiHomeGuide = false
    /**
     * isHomeGuideEnabled returns showNewUiHomeGuide.
     */
    var isHomeGuideEnabled: Boolean
        get() = showNewUiHomeGuide
        set(value) { showNewUiHomeGuide = value }
    var newUiEnabled = false
    var newUiForRewardOnAd = false

    // Flags no config key in ActionLambda fills; they keep these values.
    var isPortraitLayout = false
    var isDefaultUi = false
    var largeRewardLayout = false
    var showBannerAd = false
    @JvmField var pending = false
    var isPremiumSession = false
    var showAdOnNavigate = false
    var checkHomeCounter = false
    var isHomeVisible = false
    var isReturning = false
    var isReturningHome = false
    var skipFirstHomeVisit = false
    var enabled = false
    var canNavigate = false
    var adsEnabled = false
    var useDirectNavigation = false
    var isSplashScreenDialogEnabled = false
}
