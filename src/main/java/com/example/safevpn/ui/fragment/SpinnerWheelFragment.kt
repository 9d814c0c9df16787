/*
 * Runs a prize-wheel screen. It fills the wheel with eight labelled segments and shows how many
 * spins remain. A spin press picks a target segment, plays either a zoom-out or an instant reset,
 * and hands the target to WheelAnimatorListener. When lwView reports reaching the target, a reward
 * dialog opens, and dismissing it takes one spin off the count stored in SharedPreference, which
 * is seeded once from RemoteValues. The window goes full screen on resume and back to normal on
 * pause, and app-open ads stay suppressed from view creation until the view or fragment is
 * destroyed.
 */
package com.example.safevpn.ui.fragment

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.callbacks.HiltSpinnerWheelFragmentBase
import clicks.ClickThrottle
import com.example.safevpn.R
import com.example.safevpn.core.advertisement.AppOpenManager
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import config.RemoteValues
import dagger.hilt.android.AndroidEntryPoint
import dialogbinding.DialogStreakRewardResultBinding
import dimens.WheelDimens
import extensions.createDialog
import javax.inject.Inject
import rewardbinding.DialogStreakRewardBinding
import viewbinding.FragmentSpinnerWheelBinding
import viewmodel.SpinnerWheelViewModel
import wheel.WheelAnimatorListener
import wheel.WheelItem

@AndroidEntryPoint
class SpinnerWheelFragment : HiltSpinnerWheelFragmentBase() {
    /**
     * Hilt injects this when the fragment attaches, so it is ready before onViewCreated reads the
     * counter.
     */
    @Inject
    lateinit var sharedPreference: SharedPreference

    /**
     * Scoped to the activity, so the same view model outlives this fragment and is shared with the
     * activity's other fragments.
     */
    private val viewModel: SpinnerWheelViewModel by activityViewModels()
    /**
     * Inflated once per fragment instance, so every onCreateView call returns this same root view.
     */
    private val binding by lazy { FragmentSpinnerWheelBinding.inflate(layoutInflater) }

    /**
     * Set when a spin starts, so back handling leaves userTappedToStreak untouched while the wheel
     * is moving.
     */
    private var isSpinning = false
    /**
     * Holds its value until spin picks a new one, and the reach-target callback reads whatever
     * spin stored last.
     */
    private var targetSegment = (1..8).random()
    private val tag: String = "SpinnerWheelFragment"

    override fun onPause() {
        super.onPause()
        // Undoes the immersive mode from onResume, so other screens get visible system bars and
        // the primary status bar color back; it does nothing if the fragment is detached.
        val activity = activity ?: return
        val window = activity.window

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true)
            window.insetsController?.let { controller ->
                controller.show(WindowInsets.Type.systemBars())
            }
        } else {
            @Suppress("DEPRECATION")
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        window.statusBarColor = ContextCompat.getColor(activity, R.color.primaryColor)
    }

    override fun onResume() {
        super.onResume()
        // Hides the status and navigation bars only while this screen is resumed. On Android 11
        // and later a swipe shows them briefly; older versions let the content draw under them
        // through FLAG_LAYOUT_NO_LIMITS.
        val window = activity?.window ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppOpenManager.suppressAppOpenAd = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is also reset here, which covers the case where the view is torn down but the
        // fragment instance stays on the back stack.
        AppOpenManager.suppressAppOpenAd = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before the view is returned, so app-open ads stay off for as long as the wheel
        // screen has a view.
        AppOpenManager.suppressAppOpenAd = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreen("spin_now_screen_display")

        // The wheel starts scaled to 1.4x and shifted by WheelDimens.offsetY as its idle state;
        // the spin button detects this through scaleX > 1.0, and spin animates it back to 1.0.
        binding.lwView.isClickable = true
        binding.lwView.apply {
            scaleX = 1.4f
            scaleY = 1.4f
            translationY = WheelDimens.offsetY
        }

        // Eight segments in drawing order with two alternating colors; two of them read TRY AGAIN.
        val items = ArrayList<WheelItem>().apply {
            add(WheelItem(Color.parseColor("#31A3C9"), "TRY", "AGAIN"))
            add(WheelItem(Color.parseColor("#2787D3"), "70% OFF", "ON PREMIUM"))
            add(WheelItem(Color.parseColor("#31A3C9"), "10 MIN", "FREE"))
            add(WheelItem(Color.parseColor("#2787D3"), "30% OFF", "ON PREMIUM"))
            add(WheelItem(Color.parseColor("#31A3C9"), "TRY", "AGAIN"))
            add(WheelItem(Color.parseColor("#2787D3"), "25 MIN", "FREE"))
            add(WheelItem(Color.parseColor("#31A3C9"), "50% OFF", "ON PREMIUM"))
            add(WheelItem(Color.parseColor("#2787D3"), "30 MIN", "FREE"))
        }
        val wheelView = binding.lwView.wheelView
        wheelView.wheelItems = items
        Log.d(
            "WheelView_TAG",
            "addWheelItems: " + wheelView.wheelItems.size + " : " + (wheelView.wheelItems[0] as WheelItem).topText +
                " : " + (wheelView.wheelItems[0] as WheelItem).bottomText
        )
        // Forces a redraw after the item list has been replaced.
        wheelView.invalidate()

        applyGradient(binding.tvSpinTheWheel, true)

        // The pointing text is coloured and underlined over its full length, then appended after
        // hand_with_emoji formatted with an empty argument.
        val pointing = getString(R.string.pointing)
        val handWithPointingSpannable = SpannableString(pointing)
        val colorSeg = ForegroundColorSpan(Color.parseColor("#2176D9"))
        handWithPointingSpannable.setSpan(colorSeg, 0, pointing.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val underlineSpan = UnderlineSpan()
        handWithPointingSpannable.setSpan(underlineSpan, 0, pointing.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val handWithPointing = TextUtils.concat(getString(R.string.hand_with_emoji, ""), handWithPointingSpannable)
        binding.tvWatchAd.text = handWithPointing

        // On the first visit the remote count is copied into storage; later visits read the stored
        // counter, which updateCounter lowers. For example, a remote value of 0 stores 3, and a
        // remote value of 5 stores 5.
        val count = if (sharedPreference.spinnerCountFetchedOnce) {
            sharedPreference.spinnerCounter
        } else {
            sharedPreference.spinnerCountFetchedOnce = true
            // The remote value falls back to 3 spins when it is not set
            val fetchedCount = RemoteValues.spinnerCount.takeIf { it != 0 } ?: 3
            sharedPreference.spinnerCounter = fetchedCount
            fetchedCount
        }
        binding.tvSpinCount.text = getString(R.string.remaining_count, count)

        // Reads the field rather than a captured copy, so the dialog gets the target chosen by the
        // latest spin call.
        binding.lwView.setLuckyWheelReachTheTarget {
            showRewardDialog(targetSegment)
        }

        ClickThrottle.of(binding.btnSpin)
            .setOnClick {
                // Passes true while the wheel still has its 1.4x idle zoom, so only a spin that
                // starts from that state plays the zoom-out animation.
                spin(binding.lwView.scaleX > 1.0f)
            }
        // Returning true consumes every touch on the wheel, so it cannot be dragged and only
        // btnSpin starts a spin.
        binding.lwView.setOnTouchListener { _, _ -> true }
        binding.tvWatchAd.setOnClickListener {
            logScreen("spin_now_screen_get_premium_btn_click")
        }
        binding.btnBack.setOnClickListener {
            logScreen("spin_now_screen_do_spin_btn_click")
            // Clears userTappedToStreak only when no spin is running; this listener does not
            // navigate by itself.
            if (isSpinning.not()) {
                sharedPreference.userTappedToStreak = false
            }
        }
        activity?.let {
            // Back presses are intercepted only under MainActivity. The callback is tied to
            // viewLifecycleOwner, so it is removed with the view, and it consumes the press
            // without popping the screen itself.
            if (it is MainActivity)
                it.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                    if (isSpinning.not()) {
                        sharedPreference.userTappedToStreak = false
                        logScreen("spin_now_screen_back_button_btn_click")
                    }
                }
        }
    }

    /**
     * Chooses the target before checking the counter. With the premium spinner active the target
     * is one of 1, 3, 5, 6 or 8; otherwise it is any value from 1 to 8. With zero spins left, only
     * the oops dialog appears and the views stay unchanged. Otherwise the controls are disabled,
     * isSpinning is set, and statusStart selects the animation path.
     */
    fun spin(statusStart: Boolean) {
        logScreen("spin_now_screen_spin_now_btn_click")
        logScreen("spinning_in_progress")
        // Only the first element of the returned pair decides which target set is used.
        if (sharedPreference.getIsSpinnerPremiumActive().first)
            targetSegment = intArrayOf(1, 3, 5, 6, 8).random()
        else
            targetSegment = (1..8).random()

        if (sharedPreference.spinnerCounter == 0) {
            showResultDialog(false)
        } else {
            binding.lwView.isClickable = false
            binding.constraintLayout7.isGone = true
            binding.tvSpinNow.text = getString(R.string.spinning)
            binding.btnSpin.isClickable = false
            binding.tvWatchAd.isGone = true
            isSpinning = true
            // From the zoomed idle state, the scale (1.4 to 1.0) and the translation (offsetY to
            // 0) run together for 800 ms with ease-in-out, and then WheelAnimatorListener receives
            // the target, 2 and the whole lucky wheel.
            if (statusStart) {
                // Zoom the wheel back to its normal size before it spins
                val luckyWheel = binding.lwView
                // Copied so the listener gets the target chosen for this spin.
                val target = targetSegment
                val scaleXAnimator = ValueAnimator.ofFloat(1.4f, 1.0f)
                scaleXAnimator.addUpdateListener { luckyWheel.scaleX = it.animatedValue as Float }
                val scaleYAnimator = ValueAnimator.ofFloat(1.4f, 1.0f)
                scaleYAnimator.addUpdateListener { luckyWheel.scaleY = it.animatedValue as Float }
                val translationAnimator = ValueAnimator.ofFloat(WheelDimens.offsetY, 0.0f)
                translationAnimator.addUpdateListener { luckyWheel.translationY = it.animatedValue as Float }
                val animatorSet = AnimatorSet()
                animatorSet.duration = 800L
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationAnimator)
                animatorSet.start()
                animatorSet.addListener(WheelAnimatorListener(target, 2, luckyWheel))
            } else {
                // At normal size, a zero-duration rotation to 0 resets the inner wheel at once and
                // attaches WheelAnimatorListener with the target, 1 and that inner view.
                val wheelView: View = binding.lwView.wheelView
                wheelView.animate().setDuration(0L).rotation(0.0f)
                    .setListener(WheelAnimatorListener(targetSegment, 1, wheelView))
            }
        }
    }

    /* ---------------- Dialog Management ---------------- */

    fun showRewardDialog(targetSegment: Int) {
        // The target number is formatted into minutes_reward and then set again as 60dp bold text
        // before the gradient is painted, so applyGradient measures the final string.
        DialogStreakRewardBinding.inflate(layoutInflater).apply {
            val dialog = this@SpinnerWheelFragment.createDialog(root, 4)
            minutesReward.text = getString(R.string.minutes_reward, targetSegment)
            val reward = minutesReward.text.toString()
            val rewardSpannable = SpannableString(reward)
            rewardSpannable.setSpan(AbsoluteSizeSpan(60, true), 0, reward.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            rewardSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, reward.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            minutesReward.text = rewardSpannable
            applyGradient(minutesReward, false)
            applyGradient(tvCongratulations, false)

            // Reports the result through the shared view model; the callback only writes a log
            // line.
            viewModel.logSpinningResults(targetSegment) {
                Log.d(tag, "logSpinningResults: $targetSegment")
            }
            btnOk.setOnClickListener { dialog.dismiss() }
            icClose.setOnClickListener { dialog.dismiss() }

            // The dialog is not cancelable, so it closes only through OK or close. Each dismissal
            // uses up one spin.
            dialog.setOnDismissListener { // Update counter when dialog is dismissed
                updateCounter(false)
                logScreen("spin_rewarded_dialog_ok_btn_click")
            }
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Fills one shared result layout in two ways. Success shows congratulations with the stored
     * spinner count, and failure shows the oops text with the premium label. Both buttons only
     * dismiss the dialog.
     */
    fun showResultDialog(spinSuccess: Boolean) {
        if (spinSuccess) {
            DialogStreakRewardResultBinding.inflate(layoutInflater).apply {
                val dialog = this@SpinnerWheelFragment.createDialog(root, 4)
                ivImage.setImageResource(R.drawable.ic_spin_congrats)
                logScreen("spin_rewarded_dialog_display")
                resTv.text = getString(R.string.congratulations)
                resResult.text = getString(R.string.you_want_remaining_streaks, sharedPreference.spinnerCounter)
                getTextBtn.text = getString(R.string.do_spin_more)
                ivClose.setOnClickListener { dialog.dismiss() }
                btnGetText.setOnClickListener { dialog.dismiss() }
            }
        } else {
            DialogStreakRewardResultBinding.inflate(layoutInflater).apply {
                val dialog = this@SpinnerWheelFragment.createDialog(root, 4)
                logScreen("spin_oops_dialog_display")
                ivImage.setImageResource(R.drawable.ic_ooops)
                resTv.text = getString(R.string.oops)
                resResult.text = getString(R.string.you_spun_zero)
                getTextBtn.text = getString(R.string.premium)
                ivClose.setOnClickListener { dialog.dismiss() }
                btnGetText.setOnClickListener { dialog.dismiss() }
            }
        }
    }

    /**
     * Writes the new count to SharedPreference and to the label together. Decreases stop at zero:
     * 2 becomes 1, while 0 stays 0 and the label is left unchanged. Increases have no upper limit.
     */
    fun updateCounter(isIncrease: Boolean) {
        val currentCount = sharedPreference.spinnerCounter
        if (isIncrease) {
            sharedPreference.spinnerCounter = currentCount + 1
            binding.tvSpinCount.text = getString(R.string.remaining_count, currentCount + 1)
        } else if (currentCount > 0) {
            sharedPreference.spinnerCounter = currentCount - 1
            binding.tvSpinCount.text = getString(R.string.remaining_count, currentCount - 1)
        }
    }

    /**
     * Events are forwarded only when MainActivity hosts the fragment; otherwise they are dropped.
     */
    fun logScreen(event: String) {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            activity.logAnalyticsEvent(event)
        }
    }

    companion object {
        // Paints the text with the blue gradient used on the wheel screen
        @JvmStatic
        fun applyGradient(view: TextView, startAtTop: Boolean) {
            val textWidth = view.paint.measureText(view.text.toString())
            // The gradient runs along x from 0 to the text width and ends at textSize on y,
            // starting at 0 or, when startAtTop is false, at the text width. With width 200 and
            // size 40 it runs (0,0) to (200,40), or (0,200) to (200,40). MIRROR reflects the two
            // colours beyond that span.
            val gradient = LinearGradient(
                0.0f, if (startAtTop) 0.0f else textWidth, textWidth, view.textSize,
                intArrayOf(Color.parseColor("#38B6C4"), Color.parseColor("#2176D9")), null, Shader.TileMode.MIRROR
            )
            view.paint.shader = gradient
        }
    }
}
