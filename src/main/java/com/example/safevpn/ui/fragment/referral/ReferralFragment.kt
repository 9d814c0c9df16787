/*
 * Drives the referral screen: onCreate either fetches the invite count for a stored referral code
 * or creates a referral account, then starts collectOnLifecycle in the fragment's lifecycle scope.
 * Bindings and the three bottom-sheet dialogs are built lazily by ReferralLazyFactory with an
 * index. ReferralClickHandler, ReferralCallbacks and SearchTextWatcher also take the fragment plus
 * an index, and they route clicks, back presses and text changes back here. showBottomSheet
 * dismisses any open sheet before it picks the loading, success or error sheet.
 * updateReferralTimer fills either the hours-minutes-seconds card or the days card from the stored
 * active reward, and onDestroyView releases the timer and watcher that the view owns.
 */
package com.example.safevpn.ui.fragment.referral

import android.animation.AnimatorSet
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.callbacks.SearchTextWatcher
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import app.ui.card.ErrorDialogBinding
import app.ui.card.ReferralBinding
import app.ui.card.ReferralCardBinding
import kotlinx.coroutines.launch
import prefs.PreferenceHolder
import app.referral.ui2.collectOnLifecycle
import app.referral.ui2.HiltReferralFragment
import app.referral.ui2.ReferralCallbacks
import app.referral.ui2.ReferralClickHandler
import app.referral.ui2.ReferralLazyFactory
import app.referral.ui2.RewardDismissListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.referral.ui2.ReferralRewardTimer
import app.vpn.servers.ServerListHolder
import app.vpn.servers.setDebouncedClickListener
import app.overlay.ReferralViewModel
import app.overlay.VpnConnectionViewModel
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.referral.ui2.FragmentDefaultExtras
import app.referral.ui2.FragmentDefaultFactory
import app.referral.ui2.FragmentSupplier
import app.referral.ui2.OwnerCreationExtras
import app.referral.ui2.OwnerViewModelFactory

class ReferralFragment : HiltReferralFragment() {
    /**
     * Holds the running days countdown. updateReferralTimer cancels the previous timer before
     * starting another, and onDestroyView cancels and clears it so it stops ticking once the view
     * is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Kept so onDestroyView can detach the exact watcher that onViewCreated attached. Because the
     * binding survives view recreation, forgetting this would stack one more listener on the same
     * field each time the view is rebuilt.
     */
    private var friendsCodeWatcher: SearchTextWatcher? = null
    /**
     * Created once per fragment instance, not once per view, so the same binding and root outlive
     * onDestroyView. That is why onDestroyView detaches listeners and clears the friend's code
     * field instead of dropping the binding.
     */
    private val bindingLazy = lazy(ReferralLazyFactory(this, 0))
    internal val binding: ReferralBinding
        get() = bindingLazy.value as ReferralBinding
    /**
     * The view model store comes from owner.value, so this view model is scoped to whatever
     * FragmentSupplier(0, this) yields. Index 1 below gives the second view model its own owner
     * lookup.
     */
    internal val referralViewModel: ReferralViewModel by lazy(LazyThreadSafetyMode.NONE, FragmentSupplier(0, this)).let { owner ->
        createViewModelLazy(ReferralViewModel::class, { (owner.value as ViewModelStoreOwner).viewModelStore }, FragmentDefaultExtras(owner), FragmentDefaultFactory(this, owner))
    }
    internal val rewardViewModel: VpnConnectionViewModel by lazy(LazyThreadSafetyMode.NONE, FragmentSupplier(1, this)).let { owner ->
        createViewModelLazy(VpnConnectionViewModel::class, { (owner.value as ViewModelStoreOwner).viewModelStore }, OwnerCreationExtras(owner), OwnerViewModelFactory(this, owner))
    }
    internal val fragmentBindingLazy = lazy(ReferralLazyFactory(this, 3))
    private val rewardBindingLazy = lazy(ReferralLazyFactory(this, 5))
    internal val rewardBinding: ReferralCardBinding
        get() = rewardBindingLazy.value as ReferralCardBinding
    internal val errorBindingLazy = lazy(ReferralLazyFactory(this, 6))
    private val errorBinding: ErrorDialogBinding
        get() = errorBindingLazy.value as ErrorDialogBinding
    /**
     * Must be assigned before onCreate, which reads referralCode straight away. An unassigned
     * lateinit throws UninitializedPropertyAccessException there.
     */
    lateinit var preference: SharedPreference
    /**
     * Each dialog is its own lazy, so the first isShowing check in showBottomSheet creates all
     * three dialogs at once.
     */
    private val loadingDialogLazy = lazy(ReferralLazyFactory(this, 7))
    internal val loadingDialog: BottomSheetDialog
        get() = loadingDialogLazy.value as BottomSheetDialog
    private val successDialogLazy = lazy(ReferralLazyFactory(this, 8))
    internal val successDialog: BottomSheetDialog
        get() = successDialogLazy.value as BottomSheetDialog
    private val errorDialogLazy = lazy(ReferralLazyFactory(this, 9))
    internal val errorDialog: BottomSheetDialog
        get() = errorDialogLazy.value as BottomSheetDialog

    /**
     * Forwards the event only when the host is MainActivity. With no attached activity, or any
     * other host, the event is silently dropped.
     */
    internal fun logEvent(event: String) {
        val activity = activity
        when (activity) {
            is MainActivity -> {
                activity.logAnalyticsEvent(event)
            }

            else -> {}
        }
    }

    /**
     * bottomSheet is matched as the exact strings "Loading", "Success" or "Error". Any other value
     * still dismisses open sheets and then shows nothing.
     */
    internal fun showBottomSheet(referralCount: Long, bottomSheet: String) {
        // All three sheets are dismissed even when only one is open, so a new sheet never stacks
        // on an old one.
        if (loadingDialog.isShowing || successDialog.isShowing || errorDialog.isShowing) {
            loadingDialog.dismiss()
            successDialog.dismiss()
            errorDialog.dismiss()
        }

        when (bottomSheet) {
            "Loading" -> {
                logEvent("loading_bs_show_referral")
                // The loading sheet cannot be cancelled by back or an outside tap, so only a later
                // showBottomSheet call removes it.
                loadingDialog.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }
            }

            "Success" -> {
                // If the stored value equals the current count, the whole success branch is
                // skipped, including the snackbars. This stops the same milestone sheet from
                // showing again.
                val lastRewardBottomSheet = preference.lastRewardBottomSheet
                // The Long count is narrowed to Int for both the comparison and the milestone
                // match.
                if (lastRewardBottomSheet != referralCount.toInt()) {
                    when (referralCount.toInt()) {
                        // Only these counts open the reward sheet. For example, a count of 4 falls
                        // through to the snackbar branch below.
                        1, 3, 5, 7, 10, 15, 20 -> {
                            logEvent("success_bs_show_referral")
                            logEvent("success_bs_show_referral_count_$referralCount")
                            successDialog.show()

                            // The listeners are set again on every show, replacing the previous
                            // handlers. The dismiss listener receives the count that was shown.
                            rewardBinding.backHome.setOnClickListener(ReferralClickHandler(this, 6))
                            rewardBinding.rateUs.setOnClickListener(ReferralClickHandler(this, 7))
                            successDialog.setOnDismissListener(
                                RewardDismissListener(referralCount, this)
                            )

                            // Every milestone branch has the same shape and differs only in card
                            // colour, drawable and the count passed to findRewardForInviteCount.
                            // When that lookup returns null, the seven-day string is used as the
                            // reward text.
                            when (referralCount.toInt()) {
                                1 -> {
                                    rewardBinding.icon.setCardBackgroundColor(
                                        ContextCompat.getColor(requireContext(), R.color.first_card)
                                    )
                                    rewardBinding.logo.setImageResource(R.drawable.first)
                                    val reward = ReferralViewModel.findRewardForInviteCount(requireContext(), 1)
                                    rewardBinding.message.text = this.getString(
                                        R.string.congratulations_you_have_earned_a_new_difference,
                                        reward?.rewardDescription ?: this.getString(R.string.free_pro_vpn_for_7_days)
                                    )
                                }

                                3 -> {
                                    rewardBinding.icon.setCardBackgroundColor(
                                        ContextCompat.getColor(requireContext(), R.color.third_card)
                                    )
                                    rewardBinding.logo.setImageResource(R.drawable.third)
                                    val reward = ReferralViewModel.findRewardForInviteCount(requireContext(), 3)
                                    rewardBinding.message.text = this.getString(
                                        R.string.congratulations_you_have_earned_a_new_difference,
                                        reward?.rewardDescription ?: this.getString(R.string.free_pro_vpn_for_7_days)
                                    )
                                }

                                5 -> {
                                    rewardBinding.icon.setCardBackgroundColor(
                                        ContextCompat.getColor(requireContext(), R.color.fifth_card)
                                    )
                                    rewardBinding.logo.setImageResource(R.drawable.fifth)
                                    val reward = ReferralViewModel.findRewardForInviteCount(requireContext(), 5)
                                    rewardBinding.message.text = this.getString(
                                        R.string.congratulations_you_have_earned_a_new_difference,
                                        reward?.rewardDescription ?: this.getString(R.string.free_pro_vpn_for_7_days)
                                    )
                                }

                                7 -> {
                                    rewardBinding.icon.setCardBackgroundColor(
                                        ContextCompat.getColor(requireContext(), R.color.seventh_card)
                                    )
                                    rewardBinding.logo.setImageResource(R.drawable.seventh)
                                    val reward = ReferralViewModel.findRewardForInviteCount(requireContext(), 7)
                                    rewardBinding.message.text = this.getString(
                                        R.string.congratulations_you_have_earned_a_new_difference,
                                        reward?.rewardDescription ?: this.getString(R.string.free_pro_vpn_for_7_days)
                                    )
                                }

                                10 -> {
                                    rewardBinding.icon.setCardBackgroundColor(
                                        ContextCompat.getColor(requireContext(), R.color.tenth_card)
                                    )
                                    rewardBinding.logo.setImageResource(R.drawable.tenth)
                                    val reward = ReferralViewModel.findRewardForInviteCount(requireContext(), 10)
                                    rewardBinding.message.text = this.getString(
                                        R.string.congratulations_you_have_earned_a_new_difference,
                                        reward?.rewardDescription ?: this.getString(R.string.free_pro_vpn_for_7_days)
                                    )
                                }

                                15 -> {
                                    rewardBinding.icon.setCardBackgroundColor(
                                        ContextCompat.getColor(requireContext(), R.color.fifteenth_card)
                                    )
                                    rewardBinding.logo.setImageResource(R.drawable.fifteenth)
                                    val reward = ReferralViewModel.findRewardForInviteCount(requireContext(), 15)
                                    rewardBinding.message.text = this.getString(
                                        R.string.congratulations_you_have_earned_a_new_difference,
                                        reward?.rewardDescription ?: this.getString(R.string.free_pro_vpn_for_7_days)
                                    )
                                }

                                20 -> {
                                    rewardBinding.icon.setCardBackgroundColor(
                                        ContextCompat.getColor(requireContext(), R.color.twentith_card)
                                    )
                                    rewardBinding.logo.setImageResource(R.drawable.twentith)
                                    val reward = ReferralViewModel.findRewardForInviteCount(requireContext(), 20)
                                    rewardBinding.message.text = this.getString(
                                        R.string.congratulations_you_have_earned_a_new_difference,
                                        reward?.rewardDescription ?: this.getString(R.string.free_pro_vpn_for_7_days)
                                    )
                                }
                            }
                        }

                        else -> {
                            // The snackbars need MainActivity. With any other host or no host, a
                            // non-milestone count produces no feedback at all.
                            val activity = activity
                            when (activity) {
                                is MainActivity -> {
                                    when {
                                        // Non-milestone counts below 20, such as 4 or 12, get the
                                        // keep-inviting message. Counts of 21 or more are treated
                                        // as having redeemed everything.
                                        referralCount < 20L -> {
                                            activity.showSnackbar("Keep inviting friends to earn rewards")
                                            logEvent("success_bs_count_$referralCount")
                                            logEvent("success_bs_show_earn_more_snack_bar")
                                        }

                                        else -> {
                                            logEvent("success_bs_show_referral_count_$referralCount")
                                            logEvent("success_bs_all_rewards_earned")
                                            activity.showSnackbar("You have already redeemed all the rewards")
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }

            "Error" -> {
                // Like the loading sheet, the error sheet cannot be dismissed by the user. The
                // retry and back-home handlers below are its only ways out.
                errorDialog.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }

                errorBinding.retry.setOnClickListener(ReferralClickHandler(this, 0))
                errorBinding.backHome.setOnClickListener(ReferralClickHandler(this, 1))
            }
        }
    }

    // Reward Timer
    internal fun updateReferralTimer() {
        // Reads the shared PreferenceHolder instance. It is not the injected preference field,
        // which this local shadows inside the method.
        val preference = PreferenceHolder.preference
        val activeReward = preference.getReferralReward

        when {
            // An id of -1 is logged as no reward running. Any other id is logged with its value.
            activeReward.id == -1 -> {
                logEvent("no_referral_reward_currently_ongoing")
            }

            else -> {
                logEvent("current_referral_reward_ongoing_${activeReward.id}")
            }
        }

        when {
            // Ids -1 and 1 use the short card. Its text comes from ServerListHolder.formatLifeTime
            // as colon-separated hours, minutes and seconds.
            activeReward.id == -1 || activeReward.id == 1 -> {
                binding.minutesTimerCard.visibility = View.VISIBLE
                val timeLeft = ServerListHolder.formatLifeTime(requireContext())
                // toInt drops leading zeros, so "01:05:09" shows as 1, 5, 9. Fewer than three
                // parts, or a part that is not a number, lands in the catch and shows 0, 0, 0.
                try {
                    val times = timeLeft.split(":")
                    val hrs = times[0].toInt()
                    val mins = times[1].toInt()
                    val secs = times[2].toInt()
                    binding.hrs.text = hrs.toString()
                    binding.mins.text = mins.toString()
                    binding.secs.text = secs.toString()
                } catch (e: Exception) {
                    binding.hrs.text = "0"
                    binding.mins.text = "0"
                    binding.secs.text = "0"
                }
            }

            else -> {
                val endTime = activeReward.endTime
                val currentTime = System.currentTimeMillis()
                // Can be negative once endTime has passed. The value is handed to
                // ReferralRewardTimer unchanged.
                val timeLeft = endTime - currentTime

                binding.minutesTimerCard.visibility = View.GONE
                binding.daysTimerCard.visibility = View.VISIBLE
                // Cancels before replacing, because two live timers would otherwise write to the
                // same views.
                countDownTimer?.cancel()
                countDownTimer = ReferralRewardTimer(timeLeft, this).start()

                if (binding.daysTimerCard.visibility == View.VISIBLE) {
                    // Maps the reward id to the days-earned label. Ids 2 and 3 share "1", and any
                    // id outside 2 to 7 shows "0".
                    binding.daysEarned.text = when (activeReward.id) {
                        2, 3 -> "1".also { logEvent("referral_reward_days_earned_1") }
                        4 -> "2".also { logEvent("referral_reward_days_earned_2") }
                        5 -> "3".also { logEvent("referral_reward_days_earned_3") }
                        6 -> "5".also { logEvent("referral_reward_days_earned_6") }
                        7 -> "7".also { logEvent("referral_reward_days_earned_7") }
                        else -> "0"
                    }

                    // Milliseconds per day, 86,400,000, which fits in an Int. The subtraction
                    // below is Long, so the division happens in Long.
                    val dayTimeSpan = 24 * 60 * 60 * 1000
                    // Integer division gives whole days since startTime, wrapped every 30 days.
                    // For example, 50 hours gives 180,000,000 / 86,400,000 = 2, and 31 days gives
                    // 31 % 30 = 1.
                    val daysConsumed = (currentTime - activeReward.startTime) / dayTimeSpan % 30
                    logEvent("referral_reward_days_consumed_$daysConsumed")
                    binding.daysConsumed.text = daysConsumed.toString()
                }
            }
        }
    }

    /**
     * Read in onViewCreated for logging and the step two heading. It stays 0 until something
     * assigns it.
     */
    var referralCount: Long = 0L // Default to 0

    /** The pulse of the step the count marks next; a new count result or destroy stops it. */
    var nextStepPulse: AnimatorSet? = null

    /**
     * The pulse is cancelled here, after the fragment itself is destroyed, so it cannot outlive
     * the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        nextStepPulse?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The network call runs once per fragment instance in onCreate, not on every view
        // recreation. An empty stored code takes the account creation path instead of the count
        // fetch.
        if (preference.referralCode.isNotEmpty()) {
            binding.referralCode.text = preference.referralCode
            logEvent("referral_code_already_exists")

            // Referral Count
            logEvent("get_count_referral_call")
            val referralCode = preference.referralCode
            val pkg = requireContext().packageName
            referralViewModel.fetchReferralCount(referralCode, pkg)
        }
        else {
            logEvent("referral_code_does_not_exist")

            // Referral Account Creation
            logEvent("create_referral_code_call")
            val deviceID = preference.uuid
            val fcmToken = preference.fcmToken
            val packageName = requireContext().packageName
            referralViewModel.createReferralAccount(
                deviceID,
                fcmToken,
                packageName
            )
        }

        // Runs in the fragment's lifecycleScope, so collection is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { collectOnLifecycle(this@ReferralFragment) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the same root every time, because the binding is created once per fragment. A
        // recreated view therefore reuses the earlier view hierarchy.
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logEvent("referral_screen_destroy_view")
        // The watcher is removed before the text is cleared, so clearing does not fire the
        // watcher.
        friendsCodeWatcher?.let { binding.referralFriendsCodeEt.removeTextChangedListener(it) }
        friendsCodeWatcher = null
        // The field is cleared because the binding, and so the typed text, survives into the next
        // view.
        binding.referralFriendsCodeEt.text?.clear()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logEvent("referral_screen_display")
        logEvent("referral_reward_current_count_$referralCount")

        binding.copyLinkBtn.isSelected = true
        binding.shareBtn.isSelected = true

        // Step one: colour the second and the fourth part of the heading
        val context = requireContext()
        // The trailing spaces are part of each piece, so the span offsets include them. With a
        // 7-character first piece and a 4-character second piece, the colour covers offsets 7 to
        // 11, which is the second text plus its space.
        val first = context.getString(R.string.step_1) + " "
        val second = context.getString(R.string.step_2) + " "
        val third = context.getString(R.string.step_3) + " "
        val fourth = context.getString(R.string.step_4)
        val stepOneText = SpannableString(first + second + third + fourth)
        val coloredText = ContextCompat.getColor(context, R.color.blue_nimbus)
        stepOneText.setSpan(
            ForegroundColorSpan(coloredText),
            first.length,
            first.length + second.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The fourth piece has no trailing space, so its span ends exactly at the end of the
        // string.
        val fourthStart = first.length + second.length + third.length
        stepOneText.setSpan(
            ForegroundColorSpan(coloredText),
            fourthStart,
            fourthStart + fourth.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.stepOneHeading.text = stepOneText

        // Step Two
        binding.stepTwoHeading.text =
            getString(R.string.yet_claimed_rewards_pairs_with_new_count, referralCount)

        // Countdown Timer
        updateReferralTimer()

        // Earn Reward
        val currentActivity = activity
        if (currentActivity != null) {
            // The titles are joined with double HTML line breaks and parsed with
            // FROM_HTML_MODE_LEGACY, which puts a blank line between entries. This runs only when
            // an activity is attached.
            val sequenceTitles = {
                listOf(
                    currentActivity.getString(R.string.from_100_referrals_reward_1_gold_pass_infinity_access),
                    currentActivity.getString(R.string.premium_shield_lifetime_pro_7_days_evt_plus_2x_faster_speed),
                    currentActivity.getString(R.string.kinetic_surge_lifetime_pro_1_year_evt_plus_2x_faster_speed),
                    currentActivity.getString(R.string.omega_surge_lifetime_pro_lifetime_evt_plus_2x_faster_speed),
                    currentActivity.getString(
                        R.string.imperial_surge_from_50_referrals_reward_2_silver_pass_3_year_vpn_free
                    )
                )
            }
            binding.stepThreeHeading.text =
                Html.fromHtml(sequenceTitles().joinToString("<br><br>"), Html.FROM_HTML_MODE_LEGACY)
        }

        // EditText Text Change Listener
        binding.referralFriendsCodeEt.addTextChangedListener(SearchTextWatcher(this, 3).also { friendsCodeWatcher = it })
        // Copy Referral Code
        binding.copyLinkBtn.setDebouncedClickListener { ReferralLazyFactory(this, 1).invoke() }
        // Share Referral Code
        binding.shareBtn.setDebouncedClickListener { ReferralLazyFactory(this, 2).invoke() }
        // Each handler index selects a different action inside ReferralClickHandler for its
        // button.
        binding.shareToClain.setOnClickListener(ReferralClickHandler(this, 2))
        binding.back.setOnClickListener(ReferralClickHandler(this, 3))
        binding.readyMsg.setOnClickListener(ReferralClickHandler(this, 4))
        val hostActivity = activity
        // The back callback is tied to viewLifecycleOwner, so it is removed automatically when the
        // view is destroyed. It is registered only when the host is MainActivity.
        if (hostActivity is MainActivity) {
            hostActivity.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, onBackPressed = ReferralCallbacks(this, 0)
            )
        }
        binding.toolbar.setNavigationOnClickListener(ReferralClickHandler(this, 5))
    }

    /** The screen's binding, as the referral factory reads it. */
    fun getBinding(): ReferralBinding = binding

    /** The reward card's binding, as the referral factory reads it. */
    fun getRewardBinding(): ReferralCardBinding = rewardBinding

    /** Shares the generated invite link through the system share sheet. */
    fun shareInviteLink(link: String) {
        // Sends the link as a plain-text ACTION_SEND intent.
        val send = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            putExtra(android.content.Intent.EXTRA_TEXT, link)
            type = "text/plain"
        }
        // Wrapping the intent in a chooser shows the app picker every time. Fragment.startActivity
        // throws IllegalStateException if the fragment is not attached.
        startActivity(android.content.Intent.createChooser(send, "Share referral link"))
    }
}
