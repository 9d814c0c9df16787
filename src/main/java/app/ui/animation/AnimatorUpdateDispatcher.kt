package app.ui.animation

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.util.Log
import app.config.BillingUtils
import app.task.ThrottledRequest
import app.task.ToggleState
import app.ui.bar.BarView
import app.ui.click.AlphaAnimatedView
import app.ui.fade.FadingView
import com.example.safevpn.ui.fragment.SplashFragment

/**
 * Unified [ValueAnimator.AnimatorUpdateListener] that forwards per-frame updates to one of
 * several target objects:
 *
 * - [ProgressRing] — applies `animatedValue` as `progress` and invalidates.
 * - [FadingView] — applies `animatedValue` as drawable alpha and stores it as `alpha`.
 * - [AlphaAnimatedView] — applies `animatedValue` as alpha on `imageLayer`.
 * - [SplashFragment] — only when [BillingUtils.isPremium]; logs the progress and sets `isProgressComplete` once progress is done.
 * - [BarView] — applies `animatedValue` as the bar fraction and invalidates its bounds.
 * - [ThrottledRequest] — if enabled, invalidates itself; otherwise notifies the listener with the current value of its source.
 * - any other kind: [Drawable] — applies `animatedValue` as rounded drawable alpha.
 *
 * [kind] picks the handler; [target] carries the object the handler operates on.
 */
public class AnimatorUpdateDispatcher(
    public val target: Any,
    public val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // A target whose type doesn't match its kind throws ClassCastException on the first frame.
        // Each branch except the premium one also expects animatedValue to be a Float.
        when (kind) {
            KIND_RING -> {
                val ring = target as ProgressRing
                ring.progress = animator.animatedValue as Float
                ring.invalidate()
            }
            KIND_FADING_VIEW -> {
                val view = target as FadingView
                val value = animator.animatedValue as Float
                // Truncates the 0..1 fraction to 0..255; for example, 0.5 gives 127.
                view.drawable.alpha = (value * 255).toInt()
                view.alpha = value
            }
            KIND_ALPHA_IMAGE -> {
                val view = target as AlphaAnimatedView
                val value = animator.animatedValue as Float
                view.imageLayer.alpha = value
            }
            KIND_PREMIUM_SPLASH -> {
                if (BillingUtils.isPremium) {
                    val fragment = target as SplashFragment
                    // Reads the ring's own progress rather than this animator's value, so
                    // completion follows whatever last set that progress.
                    Log.d(fragment.logTag, "initView: progress is ${fragment.binding.progressRing.progress}")
                    // Non-premium users never reach this, so isProgressComplete is not set here
                    // for them.
                    if (fragment.binding.progressRing.progress >= 1f) {
                        fragment.isProgressComplete = true
                    }
                }
            }
            KIND_BAR_VIEW -> {
                val view = target as BarView
                view.fraction = animator.animatedValue as Float
                view.invalidate(view.bounds)
            }
            KIND_THROTTLED -> {
                val throttled = target as ThrottledRequest
                if (throttled.state == ToggleState.ENABLED) {
                    throttled.invalidateSelf()
                } else {
                    throttled.listener?.onChange(throttled.source.currentValue())
                }
            }
            else -> {
                val drawable = target as Drawable
                val value = animator.animatedValue as Float
                // Rounds instead of truncating; for example, 0.5 gives 127.5 + 0.5 = 128.
                drawable.alpha = (value * 255f + 0.5f).toInt()
            }
        }
    }

    private companion object {
        const val KIND_RING = 0
        const val KIND_FADING_VIEW = 1
        const val KIND_ALPHA_IMAGE = 2
        const val KIND_PREMIUM_SPLASH = 3
        const val KIND_BAR_VIEW = 4
        const val KIND_THROTTLED = 5
    }
}
