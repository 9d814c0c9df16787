/*
 * Advances the splash progress bar one step per stepDelay until the splash may end, then navigates
 * onward. On each pass the loop updates the description at fixed marks and polls whether an
 * interstitial ad and a server list are loaded. Non-premium users without an active qualifying
 * referral reward finish at 120 or once both the ad and the servers are ready. Everyone else
 * finishes at 120 or once the servers are ready and the fragment's isReady flag is set. Every
 * finish pins progress to 120; the final block then chooses a route by premium status, time zone,
 * the visited-home flag and NavigationHelper.showAdOnNavigate.
 */
package app.ui.callbacks

import android.util.Log
import app.ads2.InterstitialAds
import app.config.BillingUtils
import app.navigation.NavigationHelper
import prefs.PreferenceHolder
import app.support.AppUtils
import app.vpn.servers.ServerListHolder
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SplashFragment
import kotlinx.coroutines.delay

/**
 * State lives on the fragment: progress is read and written here on every pass, and the bar is
 * advanced one unit alongside each increment.
 */
suspend fun runSplashProgress(fragment: SplashFragment) {
        // The first step is taken before the first delay, so the bar moves as soon as this runs.
        fragment.progress++
        fragment.binding.progressBar.setProgressCompat(fragment.binding.progressBar.progress + 1, true)
        while (true) {
                delay(fragment.stepDelay)
                Log.d(fragment.logTag, "runProgress: current progress is ${fragment.progress}")
                // Exact matches only, so each description change fires on just the pass where
                // progress equals 30, 60 or 90.
                when (fragment.progress) {
                        30 ->
                                SplashFragment.setDescription(
                                        fragment,
                                        fragment.binding.description,
                                        fragment.getString(R.string.loading_vpn_servers)
                                )
                        60 ->
                                SplashFragment.setDescription(
                                        fragment,
                                        fragment.binding.description,
                                        fragment.getString(R.string.loading_interstitial_ad)
                                )
                        90 ->
                                SplashFragment.setDescription(
                                        fragment,
                                        fragment.binding.description,
                                        fragment.getString(R.string.loading_app)
                                )
                }

                // Readiness is polled on each pass from shared holders, not awaited; null means
                // not loaded yet.
                val isAdReady: Boolean = InterstitialAds.interstitialAd != null
                val isServerReady: Boolean = ServerListHolder.unusedResponse != null

                Log.d(
                        "Splash_Debug",
                        "isPremium=${BillingUtils.isPremium}, currentProgress=${fragment.progress}, " +
                                "isAdReady=$isAdReady, isServerReady=$isServerReady",
                )

                // Set when this pass should end the loop; every path that sets it also pins
                // progress to 120.
                var stopProgressAtOneHundredTwenty = false
                // Without premium or an active referral reward, the splash waits for both the ad and the servers.
                var waitForAdAndServer = false

                if (!BillingUtils.isPremium) {
                        // True only for an ACTIVE reward whose id is in 2..6; for example, id 4
                        // with status ACTIVE counts, while id 7 or any non-ACTIVE status does not.
                        val hasEarnedTwoMonths =
                                PreferenceHolder.preference.getReferralReward.let { earned ->
                                        earned.id != 0 &&
                                                earned.rewardStatus ==
                                                ReferralRewardStatus.ACTIVE.ordinal &&
                                                earned.id in 2..6
                                }

                        if (!hasEarnedTwoMonths) {
                                waitForAdAndServer = true
                                // The loop ends when the bar hits its cap or both resources are
                                // loaded; for example, at progress 45 with the ad and servers
                                // ready, the bar jumps straight to its max.
                                if (fragment.progress == 120 || (isAdReady && isServerReady)) {
                                        stopProgressAtOneHundredTwenty = true
                                        Log.d("Splash Done ", "splash done")
                                        fragment.progress = 120
                                        fragment.binding.progressBar.setProgressCompat(
                                                fragment.binding.progressBar.max,
                                                true
                                        )
                                        // Holds the full bar for one second before navigating.
                                        delay(1000)
                                }
                        }
                }

                // Premium users and reward holders reach this block; they never wait for the
                // interstitial ad.
                if (!waitForAdAndServer) {
                        // The >= check still clamps any progress value past 120 back to 120.
                        if (fragment.progress >= 120) {
                                stopProgressAtOneHundredTwenty = true
                                Log.d("Splash Done ", "Progress reached 120")
                                fragment.progress = 120
                                fragment.binding.progressBar.setProgressCompat(120, true)
                                delay(1000)
                        } else if (isServerReady && fragment.isReady) {
                                stopProgressAtOneHundredTwenty = true
                                fragment.progress = 120
                                fragment.binding.progressBar.setProgressCompat(120, true)
                                delay(1000)
                        }
                }
                if (stopProgressAtOneHundredTwenty) {
                        break
                }

                // No finish condition was met, so progress advances one step and the loop repeats
                // after the next delay.
                fragment.progress++
                fragment.binding.progressBar.setProgressCompat(fragment.binding.progressBar.progress + 1, true)
        }

        // Every break sets progress to 120, so this holds whenever the loop ends.
        if (fragment.progress == 120) {
                SplashFragment.setDescription(
                        fragment,
                        fragment.binding.description,
                        fragment.getString(R.string.loading_almost_done)
                )
                Log.d("LoadingAD", "lOADING Splash done")
                // Premium users go straight to home with no ad.
                if (BillingUtils.isPremium) {
                        fragment.navigateToHome()
                        fragment.finishSplash()
                } else {
                        (fragment.activity as? MainActivity)?.also { host ->
                                if (AppUtils.isRestrictedTimeZone()) {
                                        // In a restricted time zone no ad is shown; the third
                                        // argument is true only if home has never been visited.
                                        SplashFragment.navigateToMain(
                                                fragment,
                                                host,
                                                !fragment.getPreferences().visitedHomeOnce
                                        )
                                } else {
                                        val visitedHomeOnce = fragment.getPreferences().visitedHomeOnce
                                        // Both branches pass true only when home has never been
                                        // visited; showAdOnNavigate picks navigateWithAd plus
                                        // finishSplash over navigateToMain.
                                        when (visitedHomeOnce) {
                                                true -> {
                                                        if (NavigationHelper.showAdOnNavigate) {
                                                                fragment.navigateWithAd("splash", false, true)
                                                                fragment.finishSplash()
                                                        } else {
                                                                SplashFragment.navigateToMain(fragment, host, false)
                                                        }
                                                }
                                                false -> {
                                                        if (NavigationHelper.showAdOnNavigate) {
                                                                fragment.navigateWithAd("splash", true, true)
                                                                fragment.finishSplash()
                                                        } else {
                                                                SplashFragment.navigateToMain(fragment, host, true)
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
}
