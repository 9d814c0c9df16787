/*
 * Shows the referral rewards screen as a two-column grid. Its list starts with a heading marker,
 * then holds the stored rewards, with any reward whose invite count is within the threshold marked
 * claimed, and ends with a code card marker. onViewCreated publishes that list into the shared
 * ReferralViewModel state and wires the adapter, the toolbar, back-press handling and the
 * adapter's listener back to this fragment. The dark-mode preference picks the root background in
 * onCreateView and the status bar color on resume and pause. Analytics events go through the host
 * MainActivity.
 */
package com.example.safevpn.ui.fragment.referral

import app.referral.ui.ReferralRewardsAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.activity.addCallback
import app.delegate.DelegatingCallbacks
import app.ui.click.ViewClickHandler
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardsModel
import com.example.safevpn.core.referral.data.RewardClaimStatus
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import coroutines.CoroutineLauncher
import app.ui.card.FragmentReferralRewardsBinding
import rewards.HeadingSpanLookup
import app.referral.ui2.HiltReferralRewardsFragment
import app.referral.ui2.ReferralRewardsCallbacks
import app.referral.ui2.RewardsViewProvider
import rewards.SessionTimeListener
import app.overlay.ReferralViewModel

class ReferralRewardsFragment : HiltReferralRewardsFragment() {
    /**
     * The binding comes lazily from a RewardsViewProvider keyed 0 and is cast to
     * FragmentReferralRewardsBinding on each access of binding.
     */
    private val bindingLazy = lazy(RewardsViewProvider(this, 0))
    val binding: FragmentReferralRewardsBinding
        get() = bindingLazy.value as FragmentReferralRewardsBinding

    internal val viewModel: ReferralViewModel by viewModels()

    /**
     * The threshold comes lazily from a RewardsViewProvider keyed 1 and is only cast to Number
     * where the list is built.
     */
    private val inviteThreshold by lazy(RewardsViewProvider(this, 1))

    /**
     * Must be assigned before onCreateView, onPause or onResume reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preference: SharedPreference
    lateinit var adapter: ReferralRewardsAdapter

    /**
     * Despite its name, this only forwards the event name to MainActivity's analytics logging, and
     * it does nothing when the host is not a MainActivity.
     */
    fun navigateTo(event: String) {
        (activity as? MainActivity)?.logAnalyticsEvent(event)
    }

    /** The same event log under the name the rewards list and sheet handlers call. */
    fun logEvent(event: String) = navigateTo(event)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands lifecycleScope and a SessionTimeListener for this fragment to CoroutineLauncher
        // when the fragment is created, before any view exists.
        CoroutineLauncher.launch(
            lifecycleScope, null, null, SessionTimeListener(this, null), 3
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        if (preference.isDarkModeActive) {
            binding.rootLayout.setBackgroundColor(resources.getColor(R.color.referralBgColor))
        } else {
            binding.rootLayout.setBackgroundColor(Color.parseColor("#F8F8F9"))
        }
        return binding.rootLayout
    }

    /**
     * When leaving the screen in light mode, the status bar goes to plain white instead of the
     * screen's own background shade.
     */
    override fun onPause() {
        super.onPause()
        val activity = activity as? MainActivity
        if (preference.isDarkModeActive) activity?.setStatusBarColor("#111111")
        else activity?.setStatusBarColor("#FFFFFF")
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as? MainActivity
        // In light mode, the status bar matches the light root background set in onCreateView.
        if (preference.isDarkModeActive) activity?.setStatusBarColor("#111111")
        else activity?.setStatusBarColor("#F8F8F9")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigateTo("referral_rewards_screen")

        val vm = viewModel

        val list = buildList<Any> {
            add("heading_txt")

            // Convert the stored rewards into a mutable list
            val stored = ReferralRewardsModel.getReferralRewardsData(requireContext()).toMutableList()

            // Rewards whose invite count has been reached are shown as claimed
            val threshold = (inviteThreshold as Number).toLong()
            // With a threshold of 3, a reward needing 2 invites is copied as CLAIMED, while one
            // needing 5 keeps its stored status.
            val updated = stored.map { item ->
                if (item.inviteCount <= threshold) item.copy(rewardClaimStatus = RewardClaimStatus.CLAIMED)
                else item
            }

            addAll(updated)
            add("Code_Card")
        }

        // Retries the compare-and-set until it succeeds, so the state always ends up holding this
        // list even if it changed between the read and the swap.
        do {
            val current = vm.referralListState.value
        } while (!vm.referralListState.compareAndSet(current, list))
        binding.recyclerView.context
        GridLayoutManager(requireContext(), 2).apply {
            // The span lookup is given this fragment, so it can decide per row whether an item
            // spans both columns.
            spanSizeLookup = HeadingSpanLookup(this@ReferralRewardsFragment)
        }.let { binding.recyclerView.layoutManager = it }

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.toolbar.setNavigationOnClickListener(ViewClickHandler(this, 10))
        activity?.let {
            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed
            // and is not stacked again when the view is recreated.
            it.onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = ReferralRewardsCallbacks(0, this))
        }
        // The listener is set after the adapter is attached, so the list's callbacks route through
        // this fragment.
        adapter.referralListener = DelegatingCallbacks(this, 17)
    }
}
