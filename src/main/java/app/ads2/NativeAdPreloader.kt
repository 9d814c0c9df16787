/*
 * Keeps preloaded native ads in process-wide splash, home and exit slots, each with its own
 * loading flag, and renders a held ad into a container. Each preload method checks that nothing is
 * held or loading, that the user is not premium and has no matching active referral reward, that
 * the process is at least started and that MobileAds is initialized. Only then does it set the
 * slot's loading flag and pass a TypedHolder to NativeAdLoader. Several properties are aliases
 * that read and write the same backing fields under other screens' names. populateNativeAdView
 * picks a layout by placement, styles it, binds the ad's assets and registers the ad.
 */
package app.ads2

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import adsinit.MobileAdsInitState
import app.analytics.AnalyticsLogger
import app.config.BillingUtils
import app.holder.TypedHolder
import prefs.PreferenceHolder
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * Fields are plain vars read and written without locks, and nothing in this object resets a
 * loading flag or clears a slot after a load is started.
 */
object NativeAdPreloader {

    /**
     * Splash slot; languageNativeAd and pendingAd read and write this same field, so a write under
     * any of the three names replaces the same ad.
     */
    var splashNativeAd: NativeAd? = null
    var splashNativeLoading = false

    // The splash's and the language screen's names for the language slot (the splash fields).
    var languageNativeAd: NativeAd? get() = splashNativeAd; set(value) { splashNativeAd = value }
    var isLanguageAdLoading: Boolean get() = splashNativeLoading; set(value) { splashNativeLoading = value }

    /**
     * While homeNativeLoading is true, preloadHomeNativeAd returns early; it is set here but never
     * set back to false in this object.
     */
    var homeNativeAd: NativeAd? = null
    var homeNativeLoading = false

    // Exit Native
    var exitNativeAd: NativeAd? = null
    var exitNativeLoading = false
    /**
     * One listener field shared by onAdLoaded and pendingListener as well, so setting it under any
     * name replaces the listener for every screen using the others.
     */
    var exitAdCallback:NativeAdCallbackListener? = null
    /** The listener slot under the name the home screen uses. */
    var onAdLoaded: NativeAdCallbackListener? get() = exitAdCallback; set(value) { exitAdCallback = value }
    val isHomeAdLoading: Boolean get() = homeNativeLoading
    val isExitAdLoading: Boolean get() = exitNativeLoading
    // The splash screen's names for the splash slot and the listener.
    var pendingAd: NativeAd? get() = splashNativeAd; set(value) { splashNativeAd = value }
    var isPendingLoading: Boolean get() = splashNativeLoading; set(value) { splashNativeLoading = value }
    var pendingListener: NativeAdCallbackListener? get() = exitAdCallback; set(value) { exitAdCallback = value }
    /**
     * Starts the home slot load, not the splash one.
     */
    fun preloadNativeAd(activity: FragmentActivity, adUnitId: String) = preloadHomeNativeAd(activity, adUnitId)

    // -------------------------------------------
    // PRELOAD HOME NATIVE
    // -------------------------------------------
    @SuppressLint("Range")
    fun preloadHomeNativeAd(
        activity: FragmentActivity,
        adUnitId: String
    ) {
        Log.d("Billing Purchased ", "" + BillingUtils.isPremium)
        // Premium users never load; a held ad or a load already in flight also stops a second
        // request for this slot.
        if (homeNativeAd != null || homeNativeLoading || BillingUtils.isPremium) {
            Log.i("native_ad_log", "PreLoadNative: Home Native ad is already loaded or loading")
            return
        }

        val reward = PreferenceHolder.preference.getReferralReward
        // Both conditions must hold: status ACTIVE and an id from 2 through 6. For example, id 4
        // with ACTIVE returns here, while id 7 with ACTIVE goes on to load.
        if (reward.id != 0 && reward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal && reward.id in 2..6) {
            Log.i("native_ad_log", "PreLoadNative: Home Native ad is already loaded or loading")
            return
        }

        val request = NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build()

        val managedLifecycle = ProcessLifecycleOwner.get().lifecycle

        // Loads only while the process lifecycle is at least STARTED; otherwise it returns before
        // the loading flag is set, so a later call can try again.
        if (!managedLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        // Reads the init flag while holding MobileAdsInitState.lock and skips the load until it is
        // true.
        val isInitialized: Boolean =
            synchronized(MobileAdsInitState.lock) { MobileAdsInitState.initialized }

        if (!isInitialized) {
            Log.d("native_ad_log", "loadHomeAd: MobileAds not initialized.")
            return
        }
        Log.i("native_ad_log", "PreLoadNative: Loading Home Native Ad with ID: $adUnitId")

        // The flag is set just before the request, so a repeat call during the load returns early.
        // TypedHolder gets 5 here and 6 on the exit path, along with the activity and unit id.
        homeNativeLoading = true
        val callback = TypedHolder(5, activity, adUnitId)

        AnalyticsLogger.logEvent(activity, "home_admob_native")
        NativeAdLoader.load(request, callback)
    }

    // -------------------------------------------
    // PRELOAD EXIT NATIVE
    // -------------------------------------------
    fun preloadExitNativeAd(
        activity: FragmentActivity,
        context: FragmentActivity,
        adUnitId: String,
    ) {
        Log.d("Billing Purchased ", "" + BillingUtils.isPremium)
        // Unlike the home path, a skip for a held ad, loading or premium is reported through
        // exitAdCallback's onAdFailed. The background and not-initialized returns below report
        // nothing.
        if (exitNativeAd != null || exitNativeLoading || BillingUtils.isPremium) {
            exitAdCallback?.onAdFailed("Exit Ad is already loaded or loading")
            Log.i("native_ad_log", "PreLoadNative: Exit Native ad is already loaded or loading")
            return
        }
        val reward = PreferenceHolder.preference.getReferralReward
        if (reward.id != 0 && reward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal && reward.id in 2..6) {
            exitAdCallback?.onAdFailed("Exit Ad is already loaded or loading")
            Log.i("native_ad_log", "PreLoadNative: Exit Native ad is already loaded or loading")
            return
        }
        Log.i("native_ad_log", "PreLoadNative: Loading Exit Native Ad with ID: $adUnitId")
        val request = NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build()

        val managedLifecycle = ProcessLifecycleOwner.get().lifecycle

        if (!managedLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        val isInitialized: Boolean =
            synchronized(MobileAdsInitState.lock) { MobileAdsInitState.initialized }

        if (!isInitialized) {
            Log.d("native_ad_log", "loadTunnelAd: MobileAds not initialized.")
            return
        }

        // The second FragmentActivity parameter is not used by this method; the activity goes to
        // TypedHolder and to the analytics event.
        exitNativeLoading = true
        val callback = TypedHolder(6, activity, adUnitId)

        AnalyticsLogger.logEvent(activity, "exit_native_preload")
        NativeAdLoader.load(request, callback)
    }

    // -------------------------------------------
    // SHARED POPULATE FUNCTION
    // -------------------------------------------
    @SuppressLint("MissingInflatedId")
    /** The exit ad preload under the name the home screen calls. */
    fun loadNativeAd(activity: FragmentActivity, context: FragmentActivity, adUnitId: String) = preloadExitNativeAd(activity, context, adUnitId)

    /** Shows a held ad; the same as [populateNativeAdView]. */
    fun showNativeAd(ad: NativeAd?, context: Context, nativeContainer: ConstraintLayout, adMobNativeContainer: FrameLayout, nativeLayout: AdPlacement, adName: String, roundPercent: Float, color: String, textColor: String) =
        populateNativeAdView(ad, context, nativeContainer, adMobNativeContainer, nativeLayout, adName, roundPercent, color, textColor)

    /**
     * Hides nativeContainer and returns when no ad is given. Otherwise it inflates a layout,
     * replaces whatever adMobNativeContainer held with it, applies rounding and colors, and binds
     * text and icon. The ad is registered with the optional media view only after the asset views
     * are assigned.
     */
    fun populateNativeAdView(
        unifiedNativeAd: NativeAd?,
        context: Context,
        nativeContainer: ConstraintLayout,
        adMobNativeContainer: FrameLayout,
        nativeLayout: AdPlacement,
        adName: String,
        roundPercent: Float,
        color: String,
        textColor: String,
    ) {
        if (unifiedNativeAd == null) {
            nativeContainer.visibility = View.GONE
            return
        }
        Log.i("native_ad_log", "PreLoadNative populateUnifiedNativeAdView: Showing $adName Native Ad")
        // The badge is looked up in nativeContainer, not in the new ad view; a layout without that
        // id is skipped.
        nativeContainer.findViewById<TextView>(R.id.ad_badge)?.visibility = View.GONE

        val inflater = LayoutInflater.from(context)
        // Ordinal 2 and any ordinal above 10 fall to the default layout, and only 6, 8 and 10 use
        // other layouts. Each inflated root must be a NativeAdView, or the cast throws
        // ClassCastException.
        val adView: NativeAdView = when (nativeLayout.ordinal) {
            0 -> inflater.inflate(R.layout.native_ad_layout_1, null) as NativeAdView
            1 -> inflater.inflate(R.layout.native_ad_layout_1, null) as NativeAdView
            3 -> inflater.inflate(R.layout.native_ad_layout_1, null) as NativeAdView
            4 -> inflater.inflate(R.layout.native_ad_layout_1, null) as NativeAdView
            5 -> inflater.inflate(R.layout.native_ad_layout_1, null) as NativeAdView
            6 -> inflater.inflate(R.layout.design_bottom_navigation_item, null) as NativeAdView
            7 -> inflater.inflate(R.layout.native_ad_layout_1, null) as NativeAdView
            8 -> inflater.inflate(R.layout.design_layout_snackbar, null) as NativeAdView
            9 -> inflater.inflate(R.layout.native_ad_layout_1, null) as NativeAdView
            10 -> inflater.inflate(R.layout.design_layout_snackbar_include, null) as NativeAdView
            else -> inflater.inflate(R.layout.native_ad_layout_1, null) as NativeAdView
        }

        adMobNativeContainer.visibility = View.VISIBLE
        // Clearing first means repeated calls on the same container leave only the newest ad view.
        adMobNativeContainer.removeAllViews()
        adMobNativeContainer.addView(adView)


        val nativeAdContent: ImageFilterView? =
            adView.findViewById(R.id.bottloo)

        nativeAdContent?.apply {
            this.roundPercent = roundPercent
            // A blank color leaves the background as inflated. Quote characters are stripped
            // before parsing, so "\"#FF0000\"" parses as #FF0000; an unparseable value gets the
            // fixed fallback.
            if (!color.isBlank()) {
                try {
                    this.setBackgroundColor(Color.parseColor(color.replace("\"", "")))
                } catch (ex: Exception) {
                    this.setBackgroundColor(Color.parseColor("#00BCD4")) // fallback default
                }
            }
        }

        // Set text color for CTA button
        val ctaButton: TextView? = adView.findViewById(R.id.btnCta)
        // Text color follows the same rules as the background: blank is skipped, quotes are
        // stripped and parse errors use the fallback.
        if (ctaButton != null && textColor.isBlank().not()) {
            try {
                ctaButton.setTextColor(Color.parseColor(textColor.replace("\"", "")))
            } catch (ex: Exception) {
                ctaButton.setTextColor(Color.parseColor("#FFFFFF")) // fallback default
            }
        }

        // Assign views
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        // A layout lacking one of these ids leaves that view null, and its binding block below is
        // skipped.
        adView.bodyView = adView.findViewById(R.id.tvBody)
        adView.callToActionView = adView.findViewById(R.id.btnCta)
        adView.iconView = adView.findViewById(R.id.tvInitials)

        // A missing headline is made INVISIBLE, keeping its space, and the same holds for body and
        // call to action. isSelected lets a marquee-ellipsized TextView scroll.
        if (adView.headlineView != null) {
            if (unifiedNativeAd.headline != null) {
                adView.headlineView!!.visibility = View.VISIBLE
                (adView.headlineView as TextView).text = unifiedNativeAd.headline
                (adView.headlineView as TextView).isSelected = true
            } else {
                adView.headlineView!!.visibility = View.INVISIBLE
            }
        }

        if (adView.bodyView != null) {
            if (unifiedNativeAd.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = unifiedNativeAd.body
            }
        }

        if (adView.callToActionView != null) {
            if (unifiedNativeAd.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = unifiedNativeAd.callToAction
            }
        }

        if (adView.iconView != null) {
            // A missing icon is GONE rather than INVISIBLE, so it takes no space.
            if (unifiedNativeAd.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(unifiedNativeAd.icon?.drawable)
                (adView.iconView as ImageView).visibility = View.VISIBLE
            }
        }

        // Price, store, rating and advertiser views are never assigned in this method, so these
        // blocks run only if the inflated view already has them set. When they run, the views end
        // up GONE whatever the ad holds.
        if (adView.priceView != null) {
            if (unifiedNativeAd.price == null) {
                adView.priceView!!.visibility = View.GONE
            } else {
                adView.priceView!!.visibility = View.GONE
                (adView.priceView as TextView).text = unifiedNativeAd.price
            }
        }

        if (adView.storeView != null) {
            if (unifiedNativeAd.store == null) {
                adView.storeView!!.visibility = View.GONE
            } else {
                adView.storeView!!.visibility = View.GONE
                (adView.storeView as TextView).text = unifiedNativeAd.store
            }
        }

        if (adView.starRatingView != null) {
            if (unifiedNativeAd.starRating != null) {
                (adView.starRatingView as RatingBar).rating = unifiedNativeAd.starRating!!.toFloat()
            }
            adView.starRatingView!!.visibility = View.GONE
        }

        if (adView.advertiserView != null) {
            if (unifiedNativeAd.advertiser != null) {
                (adView.advertiserView as TextView).text = unifiedNativeAd.advertiser
            }
            adView.advertiserView!!.visibility = View.GONE
        }


        // Find the MediaView in the inflated layout
        val mediaView: MediaView? = adView.findViewById(R.id.mediaView)

        // Pass the ad and the MediaView to the NativeAdView
        adView.registerNativeAd(unifiedNativeAd, mediaView)
    }
    /**
     * Logs the event only when the activity is a MainActivity; null or other activities do
     * nothing, and any exception from logging is swallowed.
     */
    fun forwardToMainActivity(activity: Activity?, eventName: String) {
        try {
            if (activity != null && activity is MainActivity) {
                activity.logAnalyticsEvent(eventName)
            }
        } catch (_: Exception) {

        }
    }

}
