package homeui

import com.airbnb.lottie.LottieAnimationView

/** The rewarded-ad callbacks of the home screen, rebound to its view model on every start. */
var onRewardEarned: (() -> Unit)? = null
var onAdClosed: (() -> Unit)? = null
var onAdFailed: (() -> Unit)? = null

/**
 * Stops the connect animation on its first frame, the idle look of the error state (darkMode: the
 * screen's mode; the animation already set for that mode is kept).
 */
fun LottieAnimationView.applySelectionTransition(darkMode: Boolean) {
    cancelAnimation()
    progress = 0f
}
