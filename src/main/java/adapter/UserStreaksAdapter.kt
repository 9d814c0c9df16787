/*
 * Binds the streak days given through submitList to reward cards. The companion's isClaimable and
 * statusText judge each item by its reward status and by whether its day equals currentDay. A tap
 * on a claimable card launches a coroutine that stores the claim through the repository. The tap
 * goes to onItemClick at once, without waiting for that write.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.data.model.streaks.RewardStatus
import com.example.safevpn.data.model.streaks.UiMappedStreaks
import com.example.safevpn.data.repository.StreaksRepositoryImpl
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The daily rewards list. Each card shows its reward and the state of its streak day: CLAIMED
 * "Claimed", READY on the current day "Claim", TOMORROW "Tomorrow", anything else "Locked".
 * Tapping a "Claim" card stores the day as CLAIMED with the claim time; every tap is passed on to
 * [onItemClick].
 */
class UserStreaksAdapter @Inject constructor(
    private val repository: StreaksRepositoryImpl
) : ListAdapter<UiMappedStreaks, UserStreaksAdapter.StreakHolder>(DIFF) {

    var onItemClick: ((UiMappedStreaks) -> Unit)? = null

    /**
     * The SupervisorJob means one failed claim write does not cancel the scope, so later taps can
     * still launch writes on the main dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    class StreakHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.streakIcon)
        val heading: TextView = view.findViewById(R.id.streakHeading)
        val description: TextView = view.findViewById(R.id.streakDescription)
        val status: TextView = view.findViewById(R.id.streakStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreakHolder =
        StreakHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_streak, parent, false))

    override fun onBindViewHolder(holder: StreakHolder, position: Int) {
        val item = getItem(position)
        holder.icon.setImageResource(item.rewardInfo.streakIcon)
        holder.heading.text = item.rewardInfo.streakHeading
        holder.description.text = item.rewardInfo.streakDescription
        // This value is captured at bind time. Until a new list is submitted and the card is
        // rebound, each tap on a Claim card writes CLAIMED again with a fresh time.
        val claimable = isClaimable(item)
        holder.status.setText(statusText(item))
        holder.itemView.setOnClickListener {
            if (claimable) {
                scope.launch {
                    repository.updateRewardStatus(item.streakInfo.day, RewardStatus.CLAIMED, System.currentTimeMillis())
                }
            }
            onItemClick?.invoke(item)
        }
    }

    companion object {
        /**
         * For example, READY with day 3 and currentDay 3 is claimable. READY on day 4 is not
         * claimable, so statusText gives Locked.
         */
        fun isClaimable(item: UiMappedStreaks): Boolean =
            item.streakInfo.rewardStatus == RewardStatus.READY && item.streakInfo.day == item.currentDay

        /**
         * Branch order matters here: CLAIMED is checked first, and READY off the current day falls
         * through to Locked.
         */
        fun statusText(item: UiMappedStreaks): Int = when {
            item.streakInfo.rewardStatus == RewardStatus.CLAIMED -> R.string.streak_claimed
            isClaimable(item) -> R.string.streak_claim
            item.streakInfo.rewardStatus == RewardStatus.TOMORROW -> R.string.streak_tomorrow
            else -> R.string.streak_locked
        }

        private val DIFF = object : DiffUtil.ItemCallback<UiMappedStreaks>() {
            // Items match by rewardInfo.day while contents compare whole objects, so a status
            // change for the same day rebinds that card in place.
            override fun areItemsTheSame(oldItem: UiMappedStreaks, newItem: UiMappedStreaks) =
                oldItem.rewardInfo.day == newItem.rewardInfo.day

            override fun areContentsTheSame(oldItem: UiMappedStreaks, newItem: UiMappedStreaks) = oldItem == newItem
        }
    }
}
