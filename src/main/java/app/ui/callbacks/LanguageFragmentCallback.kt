/*
 * Serves LanguageFragment either as its back-press handler or as its native-ad result handler,
 * with the role fixed by which public constructor built it. The back handler returns to settings
 * or goes on to home, depending on the back stack. The ad handler falls back to an AdBanner load
 * when no native ad arrived.
 */
package app.ui.callbacks

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import ads.AdBanner
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.LanguageFragment
import app.navigation.NavigationHelper

/**
 * Back press handling and native ad fallback for LanguageFragment.
 */
class LanguageFragmentCallback private constructor(
    val mode: Int,
    val activity: FragmentActivity,
    val fragment: LanguageFragment
) : Function1<Any?, Unit> {

    /**
     * Argument order picks the mode: passing the activity first gives the ad-result mode 1.
     */
    constructor(activity: FragmentActivity, fragment: LanguageFragment) : this(1, activity, fragment)

    /**
     * Passing the fragment first gives the back-press mode 0.
     */
    constructor(fragment: LanguageFragment, activity: FragmentActivity) : this(0, activity, fragment)

    override fun invoke(result: Any?) {
        when (this.mode) {
            0 -> {
                val previousId = NavigationHelper.navController(fragment).previousBackStackEntry?.destination?.id
                // Returning to settings takes priority and is allowed even while the progress bar
                // is showing.
                if (previousId == R.id.settingsFragment) {
                    (activity as? MainActivity)?.logAnalyticsEvent("language_back_click_settings")
                    NavigationHelper.navController(fragment).popBackStack()
                    return
                }

                // A back press is ignored while loading is in progress.
                if (fragment.binding.progressBar.visibility == View.VISIBLE) return

                // Outside settings, back leaves the language screen
                val navC = NavigationHelper.navController(fragment)
                val currentId = navC.currentDestination?.id
                // Navigation happens only while the language screen is still current, so a
                // repeated back press after leaving does not navigate a second time.
                if (currentId == R.id.languageFragment) {
                    (activity as? MainActivity)?.logAnalyticsEvent("language_back_click")
                    navC.navigate(R.id.action_languageFragment_to_homeFragment, null, null)
                }
            }

            else -> {
                // A non-null result that is not a NativeAd makes this cast throw, and a loaded ad
                // needs no action here.
                val adResult = result as NativeAd?
                if (adResult == null) {
                    // No ad was loaded; show the AppLovin native ad instead
                    AdBanner(activity).load(
                        fragment.binding.appLovin.appLovinContainer as ConstraintLayout,
                        fragment.binding.appLovin.loadingAdTvAppLovin as TextView,
                        fragment.binding.appLovin.appLovingNativeContainer as FrameLayout,
                        "language",
                        activity.getString(R.string.ad_unit_id_sdk)
                    )

                }
            }
        }
    }
}
