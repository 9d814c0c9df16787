package app.ads2

import ads.InterstitialAdManager
import android.view.View
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import com.example.safevpn.R
import com.example.safevpn.launcherIntent
import com.example.safevpn.startMainActivity
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment
import com.example.safevpn.ui.fragment.freshProcess
import com.example.safevpn.ui.fragment.homeRemoteConfig
import com.example.safevpn.ui.fragment.openHome
import com.example.safevpn.ui.fragment.shownTexts
import com.example.safevpn.ui.fragment.storeSession
import com.example.safevpn.ui.fragment.connectFromHome
import com.example.safevpn.ui.fragment.tap
import com.example.safevpn.ui.fragment.tapText
import com.example.safevpn.ui.fragment.topDialog
import com.example.safevpn.ui.fragment.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import servers.ProgramServers

/**
 * The program's ad code from its start (MainActivity by the launcher intent, then as a user goes
 * on), against the ad stand-ins: every load answers "no ad".
 */
@RunWith(RobolectricTestRunner::class)
class AdsFromStartTest {
    @After
    fun noRemoteConfig() {
        System.clearProperty("safevpn.remoteconfig")
        endAppProcess()
    }

    private fun home(vararg config: String) = run {
        ProgramServers.start()
        homeRemoteConfig(*config)
        newAppProcess()
        val activity = openHome()
        waitUntil { NavigationHelper.internetCheckMode == 2 }
        activity
    }

    /** The events logged after [first], in order. */
    private fun List<String>.from(first: String) = drop(indexOf(first).coerceAtLeast(0))

    @Test
    fun theSplashInterstitialsAnswerNoAdAndTheSplashGoesOn() {
        newAppProcess()
        val activity = startMainActivity()
        waitUntil(1000) { false }
        activity.findViewById<View>(R.id.acceptAndContinue).performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.languageFragment }

        // Each network's splash interstitial is asked for; its show finds no ad, so it asks again for a
        // later call and the splash goes on.
        val adEvents = events(activity).filter { it.contains("_inter") || it == "ad_failed" }
        assertEquals(adEvents.toString(), listOf("splash_fragment_admob_inter", "applovin_interstitial_ad_splash_fragment", "ad_failed",
            "splash_admob_inter", "applovin_interstitial_ad_splash", "ad_failed"),
            adEvents.filter { it.endsWith("_admob_inter") || it.startsWith("applovin_interstitial_ad_") || it == "ad_failed" })
        assertTrue(logs("interstitial_ad_log").contains("showAndLoadInterstitial: Unable to show Interstitial AD : Ad is null"))
        assertNull(InterstitialAdManager.loadedAd)
        assertFalse(InterstitialAdManager.loading || InterstitialAdManager.showing)
        assertFalse(InterstitialAds.isAdLoading)
        assertEquals(R.id.languageFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun addTimeAsksTheHighFloorThenTheMainRewardedAdAndEndsInTheErrorDialog() {
        val activity = home()
        tap(activity, R.id.homeAddTimeButton)
        waitUntil { shownTexts(activity).contains("Error loading ad. Please try again.") }

        assertEquals(
            listOf("home_add_time_one_click", "rewarded_home_rwd_high_ad_rqustd", "rewarded_homerwd_h_ad_fl_ld", "ad_error",
                "rewarded_home_reward_ad_requested", "rewarded_home_ad_error_dialog_displayed", "rewarded_homerwrd_fl_lod", "ad_error"),
            events(activity).from("home_add_time_one_click"))
        assertFalse(RewardedAdManager.isLoading || RewardedAdManager.fallbackFlag || RewardedAdManager.adRequested || RewardedAdManager.secondaryTimerActive)
        assertNull(RewardedAdManager.rewardedAd)
        tapText(activity, "Cancel")
        waitUntil(2000) { topDialog() == null }
        assertNull(topDialog())
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun backInFrontTheAppOpenManagerLooksForAnAdAndTheHomeStays() {
        ProgramServers.start()
        homeRemoteConfig("show_app_open_ad=true")
        newAppProcess()
        freshProcess()
        // As startToHome, on a controller kept for the user's leaving and coming back.
        app.vpn.servers.lastClickTime = 0
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent(RuntimeEnvironment.getApplication())).setup()
        val activity = controller.get()
        waitUntil(1000) { false }
        activity.findViewById<View>(R.id.acceptAndContinue).performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.languageFragment }
        waitUntil(6000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.navController.currentDestination?.id == R.id.homeFragment && NavigationHelper.appOpenEnabled }

        // The user leaves the app (home key) and comes back to it.
        org.robolectric.shadows.ShadowLog.clear()
        controller.pause().stop()
        waitUntil(2000) { false } // the process counts as in the background 700 ms after the last stop
        controller.restart().start().resume()
        waitUntil(2000) { logs("inner_app_open_ad_log").isNotEmpty() }

        // The process start: no cached ad, none loading; no load is set to start on it (loadOnStart).
        assertTrue(logs("app_open_ad_log").toString(), logs("app_open_ad_log").contains("onStart: is ad loading false && app open ad is null"))
        // MainActivity's resume hands itself to the manager the SDK start made and asks it to show:
        // 200 ms later it finds no ad.
        assertTrue(logs("app_open_ad_log").contains("showAppOpenAd: app open ad showing false"))
        assertEquals(listOf("App Open Ad not ready to be shown"), logs("inner_app_open_ad_log"))
        assertEquals(activity, com.example.safevpn.SafeVpnApplication.appOpenAdManager?.currentActivity)
        assertNull(AppOpenAdManager.appOpenAd)
        assertFalse(AppOpenAdManager.isLoading)
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun theSplashPreloadsTheLanguageNativeAdAndItsFailureEmptiesTheSlot() {
        ProgramServers.start()
        homeRemoteConfig()
        newAppProcess()
        val activity = startMainActivity()
        // The user reads the consent page while the SDKs start and the remote config comes.
        waitUntil { NavigationHelper.internetCheckMode == 2 }
        waitUntil(1000) { false }
        activity.findViewById<View>(R.id.acceptAndContinue).performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.languageFragment }
        waitUntil(3000) { events(activity).contains("ad_load_error") }

        assertEquals(
            listOf("language_native_ad_preload", "language_native_ad_preload_failed", "language_fragment_native_fail_to_load", "ad_load_error"),
            events(activity).filter { it.contains("native") || it == "ad_load_error" })
        assertTrue(logs("native_ad_log").any { it.startsWith("PreLoadNative onAdFailedToLoad: Language") })
        assertFalse(NativeAdPreloader.isLanguageAdLoading)
        assertNull(NativeAdPreloader.languageNativeAd)
    }

    @Test
    fun theServersAndSuccessScreensAskTheSdkForTheirBannerAndGoOnToTheirFallbacks() {
        storeSession(1800)
        val activity = home("connection_success_banner_ad_id=success-banner", "servers_banner_ad_id=servers-banner")
        tap(activity, R.id.homeServersButton)
        waitUntil { events(activity).contains("servers_applovin_native_failed_to_load") }

        // The servers screen's unit: no fill, the slot hidden, and its fallback, the AppLovin slot, asked.
        assertEquals(R.id.serverFragment, activity.navController.currentDestination?.id)
        assertTrue(logs("banner_ad_log").contains("Banner ad onAdFailedToLoad: for id servers-banner No fill."))
        assertTrue(events(activity).contains("servers_applovin_native_failed_to_load"))
        assertTrue(NetworkChecks.isBannerLoading)
        assertFalse(activity.findViewById<View>(R.id.bannerAdParentContainer).isShown)
        waitUntil(1000) { false } // a user takes a moment: the app's click debounce
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        assertFalse(NetworkChecks.isBannerLoading)

        waitUntil(1000) { false }
        connectFromHome(activity)
        waitUntil { logs("banner_ad_log").contains("Banner ad onAdFailedToLoad: for id success-banner No fill.") }

        // The success screen's unit: no fill, the slot hidden, and its fallback, a native ad in its
        // place, makes its presenter.
        assertEquals(R.id.connectionSuccessFragment, activity.navController.currentDestination?.id)
        assertFalse(activity.findViewById<View>(R.id.bannerParentContainer).isShown)
        val success = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment
        assertNotNull((success as ConnectionSuccessFragment).adManager)
    }
}
