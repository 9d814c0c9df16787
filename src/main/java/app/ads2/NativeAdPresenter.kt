/*
 * Decides whether a native ad slot is shown and fills a NativeAdView from a loaded ad.
 * showNativeAd checks the referral reward and premium status. For users who are not premium, it
 * does not load at once but registers a global layout listener on the container, passing this
 * presenter with the request's views and options. populateNativeAdView picks a layout by
 * AdPlacement ordinal, styles the call-to-action, swaps the view into the AdMob container, binds
 * each asset view and registers the ad. The companion holds ad references shared across the
 * process.
 */
package app.ads2

import com.example.safevpn.R
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.config.BillingUtils
import prefs.PreferenceHolder
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

class NativeAdPresenter(val activity: FragmentActivity) {
    companion object {
        @JvmField
        var currentNativeAd: NativeAd? = null
        var preloadedNativeAd: NativeAd? = null
    }

    fun showNativeAd(
        context: FragmentActivity,
        nativeContainer: ConstraintLayout,
        adMobContainer: FrameLayout,
        nativeLayout: AdPlacement,
        adMobId: String,
        screenName: String,
        ctaColor: String,
        roundPercent: Float,
        callback: Function1<NativeAd?, Any?>
    ) {
        // The referral counts as active only when the reward status equals the ACTIVE ordinal and
        // the id is between 2 and 6; for example, id 4 with ACTIVE status is active, but id 1 or 7
        // is not.
        val isReferralActive = PreferenceHolder.preference.getReferralReward.let {
            it.id != 0 && it.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal && it.id in 2..6
        }

        // Hides the slot and reports null, then carries on to the premium check below.
        if (isReferralActive) {
            nativeContainer.setVisibility(View.GONE)
            callback.invoke(null)
        }

        if (!BillingUtils.isPremium) {
            val weight = 1.0
            if (weight == 0.0) {
                nativeContainer.setVisibility(View.GONE)
            } else if (weight == 1.0) {
                val loadCallback: (NativeAd?) -> Unit = { nativeAd -> callback.invoke(nativeAd) }
                // The listener gets a wrapper around the caller's callback, which returns Any?, in
                // the (NativeAd?) -> Unit form it takes, plus this presenter and every view and
                // option the ad needs.
                nativeContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        NativeAdLayoutListener(
                            roundPercent,
                            loadCallback,
                            this,
                            nativeLayout,
                            adMobContainer,
                            nativeContainer,
                            context,
                            adMobId,
                            screenName,
                            ctaColor
                        )
                    )
            }
        } else {
            // For premium users the slot is hidden and the callback gets null.
            nativeContainer.setVisibility(View.GONE)
            callback.invoke(null)
        }
    }

    public final fun populateNativeAdView(
        nativeAd: NativeAd?,
        nativeContainer: ConstraintLayout,
        screenName: String,
        adMobNativeContainer: FrameLayout,
        nativeLayout: AdPlacement,
        ctaColor: String,
        roundPercent: Float
    ) {
        if (nativeAd != null) {
            val tvAdText = nativeContainer.findViewById<TextView>(R.id.loadingAd)
            tvAdText?.setVisibility(View.GONE)
            val inflater = LayoutInflater.from(this.activity)
            // Picks the layout by AdPlacement ordinal: 3, 5, 10 and 11 each have their own layout,
            // and any other ordinal, such as 0 or 7, uses the one for 3. The cast throws
            // ClassCastException if the layout root is not a NativeAdView.
            val adView = when (nativeLayout.ordinal) {
                3 -> inflater.inflate(R.layout.design_layout_tab_icon, null) as NativeAdView
                5 -> inflater.inflate(R.layout.custom_dialog, null) as NativeAdView
                10 -> inflater.inflate(R.layout.design_layout_snackbar_include, null) as NativeAdView
                11 -> inflater.inflate(R.layout.design_bottom_sheet_dialog, null) as NativeAdView
                else -> inflater.inflate(R.layout.design_layout_tab_icon, null) as NativeAdView
            }

            val adCTA = adView.findViewById<ImageFilterView>(R.id.custom)
            adCTA?.apply {
                setRoundPercent(roundPercent)
                // A blank ctaColor keeps the layout's background. A value that cannot be parsed,
                // such as "blue1", makes parseColor throw, and the fixed fallback color is used
                // instead.
                if (ctaColor.isNotBlank()) {
                    try {
                        setBackgroundColor(Color.parseColor(ctaColor))
                    } catch (e: Exception) {
                        setBackgroundColor(Color.parseColor("#3E66CD"))
                    }
                }
            }


            adMobNativeContainer.setVisibility(View.VISIBLE)
            // Clearing the container before adding keeps a single ad view in it, so calling
            // populate again replaces the earlier ad instead of stacking a second one.
            adMobNativeContainer.removeAllViews()
            adMobNativeContainer.addView(adView)

            // Initialize AdMob native views
            adView.setHeadlineView(adView.findViewById<TextView>(R.id.premiumPlanScreenTitle))
            // Asset views are found by id in the inflated layout; an id the layout lacks gives
            // null, and the matching section below is skipped.
            adView.setBodyView(adView.findViewById<TextView>(R.id.headerTitle))
            adView.setCallToActionView(adView.findViewById<TextView>(R.id.featureText1))
            adView.setIconView(adView.findViewById<ImageView>(R.id.premiumWeekFragment3))

            // Headline
            if (adView.getHeadlineView() != null) {
                // A missing headline uses INVISIBLE, which keeps its space, while a missing body
                // or icon uses GONE. setSelected(true) lets a marquee-ellipsized TextView scroll.
                if (nativeAd.getHeadline() != null) {
                    (adView.getHeadlineView() as TextView).setVisibility(View.VISIBLE)
                    (adView.getHeadlineView() as TextView).setText(nativeAd.getHeadline())
                    (adView.getHeadlineView() as TextView).setSelected(true)
                } else {
                    (adView.getHeadlineView() as TextView).setVisibility(View.INVISIBLE)
                }
            }

            // Body
            if (adView.getBodyView() != null) {
                if (nativeAd.getBody() == null) {
                    adView.getBodyView()?.setVisibility(View.GONE)
                } else {
                    adView.getBodyView()?.setVisibility(View.VISIBLE)
                    (adView.getBodyView() as TextView).setText(nativeAd.getBody())
                }
            }

            // CTA
            if (adView.getCallToActionView() != null) {
                if (nativeAd.getCallToAction() == null) {
                    adView.getCallToActionView()?.setVisibility(View.INVISIBLE)
                } else {
                    adView.getCallToActionView()?.setVisibility(View.VISIBLE)
                    (adView.getCallToActionView() as TextView).setText(nativeAd.getCallToAction())
                }
            }

            // Icon
            if (adView.getIconView() != null) {
                if (nativeAd.getIcon() == null) {
                    adView.getIconView()?.setVisibility(View.GONE)
                } else {
                    (adView.getIconView() as ImageView).setImageDrawable(
                        nativeAd.getIcon()?.drawable
                    )
                    (adView.getIconView() as ImageView).setVisibility(View.VISIBLE)
                }
            }

            // Price
            if (adView.getPriceView() != null) {
                // Price and store text is copied when present, but both views end up GONE in
                // either case.
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView()?.setVisibility(View.GONE)
                } else {
                    adView.getPriceView()?.setVisibility(View.GONE)
                    (adView.getPriceView() as TextView).setText(nativeAd.getPrice())
                }
            }

            // Store
            if (adView.getStoreView() != null) {
                if (nativeAd.getStore() == null) {
                    adView.getStoreView()?.setVisibility(View.GONE)
                } else {
                    adView.getStoreView()?.setVisibility(View.GONE)
                    (adView.getStoreView() as TextView).setText(nativeAd.getStore())
                }
            }

            // Star rating
            if (adView.getStarRatingView() != null) {
                if (nativeAd.getStarRating() != null) {
                    (adView.getStarRatingView() as RatingBar).setRating(
                        nativeAd.getStarRating()!!.toFloat()
                    )
                }
                // The rating is copied when present, and the view is then hidden; the advertiser
                // section below follows the same pattern.
                adView.getStarRatingView()?.setVisibility(View.GONE)
            }

            // Advertiser
            if (adView.getAdvertiserView() != null) {
                if (nativeAd.getAdvertiser() != null) {
                    (adView.getAdvertiserView() as TextView).setText(nativeAd.getAdvertiser())
                }
                adView.getAdvertiserView()?.setVisibility(View.GONE)
            }

            // Runs last, after every asset view is bound, and links the ad to this view and to the
            // MediaView found by R.id.img1.
            adView.registerNativeAd(nativeAd, adView.findViewById<MediaView>(R.id.img1))
            return
        }
        // Reached only for a null ad, and hides the whole slot.
        nativeContainer.setVisibility(View.GONE)
    }
}
