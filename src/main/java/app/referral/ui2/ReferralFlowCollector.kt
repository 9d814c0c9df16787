/*
 * Reacts to the referral screen's state flows by updating ReferralFragment's views, dialogs and
 * preferences. The kind picks one of three handlers: kind 0 for referral code creation, kind 1 for
 * referral code verification, and any other kind for the invite count. Each handler ignores
 * ReferralIdleState, shows a loading UI for ReferralLoadingState, applies the payload of
 * LoadingState as a result, and reports the message of ReferralErrorState in a toast; any other
 * ReferralState subtype throws. The code handler saves a non-empty code and, after a one-second
 * pause, asks referralViewModel for the referral count. The count handler marks reward steps as
 * reached or next, pulses the next one, and opens the matching bottom sheet.
 */
package app.referral.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import android.widget.Toast
import com.example.safevpn.R
import com.example.safevpn.data.model.ReferralRedeemStatus
import com.example.safevpn.data.model.RewardCount
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import referral.LoadingState
import referral.ReferralErrorState
import referral.ReferralIdleState
import referral.ReferralLoadingState
import referral.ReferralState

/** Collects the referral state flows of [ReferralFragment]; [kind] selects which one. */
class ReferralFlowCollector(
    val fragment: ReferralFragment,
    scope: CoroutineScope,
    val kind: Int,
) : FlowCollector<ReferralState<*>> {

    /**
     * Flow collection is sequential, so the next value is not handled until this call returns. Any
     * suspension here, such as the one-second delay in handleReferralCodeState, holds the
     * following emission back.
     */
    public override suspend fun emit(value: ReferralState<*>) {
        when (kind) {
            0 -> handleReferralCodeState(value)
            1 -> {
                when (value) {
                    is ReferralIdleState -> {
                        return
                    }
                    is ReferralLoadingState -> {
                        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the progress bar
                        // takes the verify button's place while the request runs.
                        fragment.binding.verifyCodeProgressBar.setVisibility(0)
                        fragment.binding.verifyCodeBtn.setVisibility(8)
                    }
                    is LoadingState -> {
                        // Both views are restored before the payload is examined, so every result
                        // brings the verify button back, including one of an unexpected type.
                        fragment.binding.verifyCodeProgressBar.setVisibility(8)
                        fragment.binding.verifyCodeBtn.setVisibility(0)
                        val finalValue = value.value
                        if (finalValue != null) {
                            // A non-null payload that is not a Boolean shows no toast and leaves
                            // the input field untouched.
                            if (finalValue is Boolean) {
                                if (finalValue as Boolean) {
                                    fragment.logEvent("referral_code_verified")
                                    // The input is cleared on both outcomes. getText may return
                                    // null, which is why the clear goes through a safe call.
                                    fragment.binding.referralCodeEt
                                        .getText()
                                        ?.clear()
                                    Toast.makeText(
                                        fragment.requireContext(),
                                        "Referral code applied successfully",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    fragment.logEvent("referral_code_verification_failed")
                                    fragment.binding.referralCodeEt
                                        .getText()
                                        ?.clear()
                                    Toast.makeText(
                                        fragment.requireContext(),
                                        "Invalid referral code",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else {
                            fragment.binding.verifyCodeProgressBar.setVisibility(8)
                            fragment.binding.verifyCodeBtn.setVisibility(0)
                            // A null payload counts as a failure and shows a generic error toast.
                            Toast.makeText(
                                fragment.requireContext(),
                                "Error applying referral code",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    is ReferralErrorState -> {
                        fragment.logEvent("referral_code_verification_error")
                        fragment.binding.verifyCodeProgressBar.setVisibility(8)
                        fragment.binding.verifyCodeBtn.setVisibility(0)
                        Toast.makeText(
                            fragment.requireContext(),
                            value.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                        // Reached only by a ReferralState subtype not matched by the branches
                        // above.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            else -> {
                when (value) {
                    is ReferralIdleState -> {
                        return
                    }
                    is ReferralLoadingState -> {
                        // Refresh stays disabled until a LoadingState or ReferralErrorState below
                        // enables it again.
                        fragment.binding.refreshCountBtn.setEnabled(false)
                        // The Loading sheet opens only when no loading, success or error dialog is
                        // showing and referralCountFlow currently holds ReferralIdleState, so it
                        // is never stacked on a sheet that is already visible.
                        if (!fragment.loadingDialog.isShowing()
                            && !fragment.successDialog.isShowing()
                            && !fragment.errorDialog.isShowing()
                            && (fragment.referralViewModel.referralCountFlow.value
                                is ReferralIdleState)) {
                            fragment.showBottomSheet(
                                referralCount = 0,
                                bottomSheet = "Loading",
                            )
                        }
                    }
                    is LoadingState -> {
                        fragment.binding.refreshCountBtn.setEnabled(true)
                        val finalValue = value.value
                        // A payload that is not a Long leaves fragment.referralCount at its
                        // previous value, and the steps below are drawn from that value.
                        if (finalValue is Long) {
                            fragment.referralCount = (finalValue as Long).toLong()
                            fragment.logEvent(event = "referral_get_count_success")
                        }
                        // The threshold comparisons use the count as an Int. Long.toInt keeps only
                        // the low 32 bits.
                        var initial: Int = fragment.referralCount.toInt()
                        // There are seven step views, one per list index, so rewardList may hold
                        // at most seven entries before progressBars.get throws.
                        val progressBars:
                            List<android.widget.ImageView> =
                            listOf<android.widget.ImageView>(
                                fragment.binding.rewardStep1,
                                fragment.binding.rewardStep2,
                                fragment.binding.rewardStep3,
                                fragment.binding.rewardStep4,
                                fragment.binding.rewardStep5,
                                fragment.binding.rewardStep6,
                                fragment.binding.rewardStep7,
                            )
                        // The second loop reads this list only for indexes 0 to 5, and the view at
                        // index i takes the status of step i + 1.
                        val textViews:
                            List<android.widget.ImageView> =
                            listOf<android.widget.ImageView>(
                                fragment.binding.rewardLine1,
                                fragment.binding.rewardLine2,
                                fragment.binding.rewardLine3,
                                fragment.binding.rewardLine4,
                                fragment.binding.rewardLine5,
                                fragment.binding.rewardLine6,
                            )
                        val rewards: List<RewardCount> =
                            RewardCount.redeemRewardsList
                        // toMutableList returns a new list, and entries are replaced with copies,
                        // so RewardCount.redeemRewardsList itself stays unchanged.
                        val rewardList: MutableList<RewardCount> =
                            rewards.toMutableList()
                        var index: Int = 0
                        var limit: Int = rewardList.size
                        while (index < limit) {
                            // Every reached threshold becomes SELECTED and marks the entry after
                            // it NEXT. When thresholds rise with the index, a later reached entry
                            // overwrites that NEXT. With thresholds 1, 3 and 5 and a count of 3,
                            // the list ends SELECTED, SELECTED, NEXT. Entries this loop never
                            // touches keep the status they had in redeemRewardsList.
                            if (initial >= (rewardList.get(index) as RewardCount).rewardCount) {
                                rewardList.set(
                                    index,
                                    (rewardList.get(index) as RewardCount).copy(
                                        rewardStatus = ReferralRedeemStatus.SELECTED,
                                    ),
                                )
                                if ((index + 1) < rewardList.size) {
                                    rewardList.set(
                                        index + 1,
                                        (rewardList.get(index + 1) as RewardCount).copy(
                                            rewardStatus = ReferralRedeemStatus.NEXT,
                                        ),
                                    )
                                }
                            }
                            index++
                        }
                        // limit is reused as the index of the drawing loop.
                        limit = 0
                        // The last result's pulse stops, its step back at full opacity and size.
                        fragment.nextStepPulse?.cancel()
                        progressBars.forEach { it.alpha = 1f; it.scaleX = 1f; it.scaleY = 1f }
                        fragment.logEvent(event = "referral_redeem_count_view")
                        while (limit < rewardList.size) {
                            // next is clamped to the last index, so in a list shorter than seven
                            // the view after the final step takes that step's own status.
                            val next: Int = Math.min(limit + 1, rewardList.size - 1)
                            when ((rewardList.get(limit) as RewardCount).rewardStatus) {
                                ReferralRedeemStatus.SELECTED -> {
                                    (progressBars.get(limit) as android.view.View)
                                        .setSelected(true)
                                }
                                // The NEXT step is drawn unselected and pulsing. Its threshold is
                                // appended to the logged event name, so a threshold of 5 logs
                                // referral_redeem_next_count_5.
                                ReferralRedeemStatus.NEXT -> {
                                    (progressBars.get(limit) as android.view.View)
                                        .setSelected(false)
                                    fragment.logEvent(
                                        event = "referral_redeem_next_count_"
                                            + (rewardList.get(limit) as RewardCount)
                                                .rewardCount,
                                    )
                                    val nextView: android.view.View =
                                        progressBars.get(limit) as android.view.View
                                    // Pulses the next step: alpha goes from 0.6 to 1 and scale
                                    // from 1 to 1.05 over 800 ms. Repeat mode 2 reverses each
                                    // pass, and repeat count -1 runs it until the next result.
                                    val alphaAnim: android.animation.ObjectAnimator =
                                        android.animation.ObjectAnimator.ofFloat(
                                            nextView,
                                            android.view.View.ALPHA,
                                            0.6f,
                                            1.0f,
                                        )
                                    alphaAnim.setDuration(800)
                                    alphaAnim.setRepeatMode(2)
                                    alphaAnim.setRepeatCount(-1)
                                    val animSet: android.animation.AnimatorSet =
                                        android.animation.AnimatorSet()
                                    val scaleX: android.animation.ObjectAnimator =
                                        android.animation.ObjectAnimator.ofFloat(
                                            nextView,
                                            android.view.View.SCALE_X,
                                            1.0f,
                                            1.05f,
                                        )
                                    val scaleY: android.animation.ObjectAnimator =
                                        android.animation.ObjectAnimator.ofFloat(
                                            nextView,
                                            android.view.View.SCALE_Y,
                                            1.0f,
                                            1.05f,
                                        )
                                    scaleX.setDuration(800)
                                    scaleY.setDuration(800)
                                    scaleX.setRepeatMode(2)
                                    scaleY.setRepeatMode(2)
                                    scaleX.setRepeatCount(-1)
                                    scaleY.setRepeatCount(-1)
                                    // playTogether starts all three animators at once, so alpha
                                    // and scale stay in step on every 800 ms pass.
                                    animSet.playTogether(
                                        alphaAnim as android.animation.Animator,
                                        scaleX as android.animation.Animator,
                                        scaleY as android.animation.Animator,
                                    )
                                    fragment.nextStepPulse = animSet
                                    animSet.start()
                                }
                                else -> {
                                    (progressBars.get(limit) as android.view.View)
                                        .setEnabled(false)
                                }
                            }
                            // The view at index limit shows as selected when the step after it, at
                            // index next, has been reached.
                            if (limit < textViews.size) {
                                when ((rewardList.get(next) as RewardCount)
                                    .rewardStatus) {
                                    ReferralRedeemStatus.SELECTED -> {
                                        (textViews.get(limit) as android.view.View)
                                            .setSelected(true)
                                    }
                                    ReferralRedeemStatus.NEXT -> {
                                        (textViews.get(limit) as android.view.View)
                                            .setSelected(false)
                                    }
                                    else -> {
                                        (textViews.get(limit) as android.view.View)
                                            .setEnabled(false)
                                    }
                                }
                            }
                            limit++
                        }
                        // The count text and the Success sheet are refreshed on every
                        // LoadingState, even when the payload was not a Long.
                        fragment.binding.referralCountTv
                            .setText(
                                fragment.getString(
                                    R.string.invite_friends_referral_success,
                                    fragment.referralCount,
                                )
                            )
                        fragment.showBottomSheet(
                            referralCount = fragment.referralCount,
                            bottomSheet = "Success",
                        )
                    }
                    is ReferralErrorState -> {
                        fragment.logEvent(event = "referral_get_count_error")
                        fragment.binding.refreshCountBtn.setEnabled(true)
                        // The text falls back to a count of 0 while fragment.referralCount keeps
                        // its last value.
                        fragment.binding.referralCountTv
                            .setText(
                                fragment.getString(
                                    R.string.invite_friends_referral_success,
                                    0,
                                )
                            )
                        Toast.makeText(
                            fragment.requireContext(),
                            value.message,
                            Toast.LENGTH_SHORT,
                        ).show()
                        fragment.showBottomSheet(referralCount = 0, bottomSheet = "Error")
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }


    /**
     * Handles the referral code states for kind 0. A successful code leads straight into the count
     * request.
     */
    public suspend fun handleReferralCodeState(state: ReferralState<*>) {
        when (state) {
            is ReferralIdleState -> return
            is ReferralLoadingState -> fragment.showBottomSheet(0, "Loading")
            is LoadingState -> {
                val referralCode = state.value
                // A payload that is not a String, null included, ends handling here with no change
                // to the UI.
                if (referralCode !is String) return
                // An empty code is treated as a failure: the code view is hidden (8 is View.GONE)
                // and nothing is saved or fetched.
                if ((referralCode as CharSequence).length == 0) {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Some error occurred",
                        Toast.LENGTH_SHORT
                    ).show()
                    fragment.binding.referralCodeTv
                        .setVisibility(8)
                } else {
                    fragment.binding.referralCodeTv.setText(referralCode as CharSequence)
                    fragment.logEvent(event = "referral_code_created")
                    // The code is stored in preferences before the count request, which uses the
                    // same code together with this app's package name.
                    fragment.preference.referralCode = referralCode as String
                    // Suspends for one second before asking for the count. This collector handles
                    // no further emission during that time.
                    kotlinx.coroutines.delay(1000L)
                    val packageName: String =
                        fragment.requireContext().getPackageName()
                    fragment.referralViewModel
                        .fetchReferralCount(referralCode as String, packageName)
                }
            }
            is ReferralErrorState -> {
                fragment.logEvent(event = "referral_code_creation_failed")
                Toast.makeText(
                    fragment.requireContext(),
                    state.message,
                    Toast.LENGTH_SHORT
                ).show()
                fragment.showBottomSheet(0, "Error")
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
