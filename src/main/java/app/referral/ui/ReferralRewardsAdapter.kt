/*
 * Shows a referral rewards list in a RecyclerView, built from one mixed items list of
 * ReferralRewardsModel entries and String markers. getItemViewType turns each entry into one of
 * four view type codes. onCreateViewHolder inflates the matching layout and checks its required
 * child views, and onBindViewHolder fills the holder according to the holder's class. Reward cards
 * and the referral code card read the theme flag and the code from preference, so it must be
 * assigned before those rows bind. The "Code_Card" marker yields the referral code card and
 * "heading_txt" yields the colored footer text.
 */
package app.referral.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.delegate.DelegatingCallbacks
import app.ui.card.GuideItemBinding
import app.ui.card.ReferralFooterBinding
import app.ui.listeners.ClickListener
import app.vpn.servers.setSlowClickListener
import bindings.AudioSessionState
import androidx.core.content.ContextCompat
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardsModel
import com.example.safevpn.core.referral.data.RewardClaimStatus
import com.example.safevpn.data.Preferences.SharedPreference
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import layouts.IncludedLayoutBinding
import app.view.ViewFinder

class ReferralRewardsAdapter: Adapter<ViewHolder>() {

    /**
     * Entries are ReferralRewardsModel objects or the markers "Code_Card" and "heading_txt", and
     * each entry's position decides its layout; edits are not shown until the caller notifies the
     * adapter.
     */
    val items = ArrayList<Any>()
    var referralListener : DelegatingCallbacks?=null

    /**
     * Read when binding reward cards and the code card; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preference: SharedPreference

    /**
     * The codes have no meaning of their own; they only need to differ from each other, since
     * getItemViewType returns them and onCreateViewHolder matches on them.
     */
    companion object {
        private const val TYPE_CENTERED = 12345
        private const val TYPE_NORMAL = 54321
        private const val TYPE_CODE_CARD = 654321
        private const val TYPE_SINGLE = 789012
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Each inflating branch passes attachToRoot false and returns from inside its chain of
        // checks; falling out of the chain reaches that branch's throw.
        return when (viewType) {
            // TYPE_CENTERED and any unknown code share this plain holder built from
            // IncludedLayoutBinding.
            TYPE_CENTERED -> {
                val binding = IncludedLayoutBinding.inflate(LayoutInflater.from(parent.context), parent)
                PlainViewHolder(binding)
            }
            TYPE_NORMAL -> {
                // Looks up the layout's views by id and fails on the first one missing
                val view = LayoutInflater.from(parent.context).inflate(R.layout.referral_footer, parent, false)
                var missingId = R.id.rewards_footer_text
                val text = ViewFinder.findChildView(R.id.rewards_footer_text, view) as TextView?
                if (text != null) {
                    missingId = R.id.rewards_title
                    if ((ViewFinder.findChildView(R.id.rewards_title, view) as TextView?) != null) {
                        val layout = view as ConstraintLayout
                        // Only the footer text goes into the binding; rewards_title is checked for
                        // presence but not stored.
                        val binding = ReferralFooterBinding(layout, text, 0)
                        return ReferralFooterViewHolder(binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // missingId is updated before each lookup, so the exception names the first id not
            // found. heading_text, image, image_card and referral_copy_icon are only checked for
            // presence, while the other views are passed on to the binding.
            TYPE_CODE_CARD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.referral_code_card, parent, false)
                var missingId = R.id.copyLinkBtn
                val copyLinkBtn = ViewFinder.findChildView(R.id.copyLinkBtn, view) as MaterialButton?
                if (copyLinkBtn != null) {
                    missingId = R.id.heading_text
                    if ((ViewFinder.findChildView(R.id.heading_text, view) as TextView?) != null) {
                        missingId = R.id.image
                        if ((ViewFinder.findChildView(R.id.image, view) as ImageFilterView?) != null) {
                            missingId = R.id.image_card
                            if ((ViewFinder.findChildView(R.id.image_card, view) as MaterialCardView?) != null) {
                                missingId = R.id.referral_code_card
                                val codeCard = ViewFinder.findChildView(R.id.referral_code_card, view) as MaterialCardView?
                                if (codeCard != null) {
                                    missingId = R.id.referral_code_text
                                    val codeText = ViewFinder.findChildView(R.id.referral_code_text, view) as TextView?
                                    if (codeText != null) {
                                        missingId = R.id.referral_copy_icon
                                        if ((ViewFinder.findChildView(R.id.referral_copy_icon, view) as ImageButton?) != null) {
                                            missingId = R.id.shareBtn
                                            val shareBtn = ViewFinder.findChildView(R.id.shareBtn, view) as MaterialButton?
                                            if (shareBtn != null) {
                                                // The root must itself be a MaterialCardView; a
                                                // different root type throws ClassCastException here
                                                // rather than the missing-view exception.
                                                val card = view as MaterialCardView
                                                val binding = AudioSessionState(card, copyLinkBtn, codeCard, codeText, shareBtn, 2)
                                                return ReferralCodeViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            TYPE_SINGLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.referral_reward_card, parent, false)
                // Heading, icon and description are required and kept, in that order, so a layout
                // lacking both reward_icon and reward_text reports reward_icon.
                var missingId = R.id.reward_heading
                val heading = ViewFinder.findChildView(R.id.reward_heading, view) as TextView?
                if (heading != null) {
                    missingId = R.id.reward_icon
                    val icon = ViewFinder.findChildView(R.id.reward_icon, view) as ImageView?
                    if (icon != null) {
                        missingId = R.id.reward_text
                        val description = ViewFinder.findChildView(R.id.reward_text, view) as TextView?
                        if (description != null) {
                            val card = view as MaterialCardView
                            val binding = GuideItemBinding(card, heading, icon, description)
                            return RewardHeadingViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val binding = IncludedLayoutBinding.inflate(LayoutInflater.from(parent.context), parent)
                PlainViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

        // Binding dispatches on the holder's class, so the item at this position must be of the
        // kind getItemViewType assigned; plain and reward-card holders cast it to
        // ReferralRewardsModel.
        when (holder) {
            is PlainViewHolder -> {
                val item = items[position] as ReferralRewardsModel

                // Only invite counts 1, 3, 5, 7, 10 and 15 have a numbered icon; for any other
                // count setImageResource is skipped, and the view keeps the drawable it already
                // shows.
                val icon = when (item.inviteCount) {
                    1 -> R.drawable.nav_ic_one
                    3 -> R.drawable.nav_ic_three
                    5 -> R.drawable.nav_ic_five
                    7 -> R.drawable.nav_ic_seven
                    10 -> R.drawable.nav_ic_ten
                    15 -> R.drawable.nav_ic_fifteen
                    else -> null
                }

                // Heading, description and the icon's selected state, which is true only for
                // CLAIMED, are set on every bind, so a recycled row never keeps the previous row's
                // text.
                icon?.let { (holder.binding.icon as ImageView).setImageResource(it) }
                (holder.binding.heading as TextView).text = item.rewardHeading
                (holder.binding.description as TextView).text = item.rewardDescription
                (holder.binding.icon as ImageView).isSelected = item.rewardClaimStatus == RewardClaimStatus.CLAIMED
                // The click listener gets the binding, this adapter, the item and the code 2,
                // while reward cards pass 3.
                with(holder){
                    (holder.binding.root as ConstraintLayout).setOnClickListener(ClickListener(holder.binding,this@ReferralRewardsAdapter,item,2))
                }
            }
            is RewardHeadingViewHolder -> {
                val item = items[position] as ReferralRewardsModel
                // Reward cards always show the tick drawable; the claim status only changes the
                // icon's selected state and the card colors.
                holder.binding.icon.setImageResource(R.drawable.nav_ic_tick)
                holder.binding.heading.text = item.rewardHeading
                holder.binding.description.text = item.rewardDescription
                holder.binding.icon.isSelected = item.rewardClaimStatus == RewardClaimStatus.CLAIMED

                val context = holder.itemView.context
                // The theme comes from the stored preference rather than the system configuration,
                // so colors follow the app's own dark mode setting.
                val isDarkTheme = preference.getIsDarkModeActive()
                val card = holder.binding.root

                // Claimed rewards get the primary color and stroke width 0 in both themes.
                // Unclaimed ones get a stroke width of 3, with fixed hex colors in light mode and
                // the third and custom_grey resources in dark mode.
                if (!isDarkTheme){
                    // Light theme colors

                    if (item.rewardClaimStatus == RewardClaimStatus.CLAIMED) {
                        card.setCardBackgroundColor(holder.itemView.resources.getColor(R.color.primary))
                        card.strokeWidth = 0
                    } else {
                        card.setCardBackgroundColor(Color.parseColor("#F8F8F9"))
                        card.strokeWidth = 3
                        card.setStrokeColor(Color.parseColor("#e3e1e1"))
                    }
                }
                else {
                    if (item.rewardClaimStatus == RewardClaimStatus.CLAIMED) {
                        card.setCardBackgroundColor(holder.itemView.resources.getColor(R.color.primary))
                        card.strokeWidth = 0
                    } else {
                        card.setCardBackgroundColor(holder.itemView.resources.getColor(R.color.third))
                        card.setStrokeColor(ContextCompat.getColor(context,R.color.custom_grey))
                        card.strokeWidth = 3
                    }

                }


                // Here this is the adapter itself, the same object the plain rows pass through an
                // explicit label.
                holder.binding.root.setOnClickListener(ClickListener(holder.binding,this,item,3))
            }
           is ReferralCodeViewHolder -> {

               (holder.binding.copyLinkBtn as MaterialButton).isSelected = true
               (holder.binding.shareBtn as MaterialButton).isSelected = true

                // The shown code is whatever preference holds at bind time, so a changed code
                // appears only after the row is bound again.
                val refCode = preference.referralCode

                (holder.binding.codeText as TextView).text = refCode

                val context = holder.itemView.context
                val isDarkTheme = preference.getIsDarkModeActive()

               with(holder.binding){

                    val codeCard = this.codeCard as MaterialCardView
                   val card = this.root as MaterialCardView

                   // The outer card and the inner code card take the same stroke color in each
                   // theme; only the outer card's background is set.
                   if (!isDarkTheme){
                       // Light theme colors
                       card.setCardBackgroundColor(Color.parseColor("#F8F8F9"))
                       card.setStrokeColor(Color.parseColor("#e3e1e1"))

                       codeCard.setStrokeColor(Color.parseColor("#e3e1e1"))
                   }
                   else {
                        card.setCardBackgroundColor(holder.itemView.resources.getColor(R.color.third))
                        card.setStrokeColor(ContextCompat.getColor(context,R.color.custom_grey))
                       codeCard.setStrokeColor(ContextCompat.getColor(context,R.color.custom_grey))
                    }


                   (this.shareBtn as MaterialButton).setSlowClickListener {
                       // Share and copy are attached through setSlowClickListener and receive this
                       // adapter as their argument rather than the holder.
                       shareReferral(adapter = this@ReferralRewardsAdapter)
                    }

                   (this.copyLinkBtn as MaterialButton).setSlowClickListener {
                       copyText(adapter = this@ReferralRewardsAdapter)
                   }
                }
            }

            is ReferralFooterViewHolder -> {

                // This is the rewards_footer_text view found when the holder was created.
                val text_view = holder.binding.text
                val context = holder.itemView.context

                with(context){
                    // Each of the first three parts keeps a trailing space, so the joined sentence
                    // has single spaces between the parts and the span offsets below count those
                    // spaces.
                    val firstPart = "${getString(R.string.referral_text)} "
                    val secondPart = "${getString(R.string.label_cash)} "
                    val thirdPart = "${getString(R.string.label_when)} "
                    val fourthPart = getString(R.string.label_they_pay)

                    val spannableText = SpannableString(firstPart + secondPart + thirdPart + fourthPart)


                    val cashColor = ContextCompat.getColor(context,R.color.accent)


                    // With parts of lengths 20, 5, 6 and 9, this span covers indices 20 to 25: the
                    // cash label and its trailing space, in the accent color.
                    val startIndex = firstPart.length
                    val endIndex = startIndex + secondPart.length
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                    // the span's edges.
                    spannableText.setSpan(
                        ForegroundColorSpan(cashColor),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )


                    // The cash bounds are computed again, then the third part is skipped. In the
                    // same example cashStartGreen is 31 and cashEndGreen is 40, so the fourth part
                    // also takes the accent color while the third stays plain.
                    val cashStart = firstPart.length
                    val cashEnd = cashStart + secondPart.length
                    val cashStartGreen = cashEnd + thirdPart.length
                    val cashEndGreen = cashStartGreen + fourthPart.length
                    spannableText.setSpan(
                        ForegroundColorSpan(cashColor),
                        cashStartGreen,
                        cashEndGreen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The finished string replaces the view's text on every bind.
                    text_view.text = spannableText
                }
            }
        }
    }

    /**
     * The checks run in order, so TYPE_SINGLE wins before the general model rule. With 6 items, a
     * model at position 4 becomes TYPE_SINGLE, and models at positions 0 to 3 and 5 become
     * TYPE_CENTERED. A String at size minus 2 falls through to the marker checks.
     */
    override fun getItemViewType(position: Int): Int {
        // The second-to-last reward gets its own card layout
        return when {
            items[position] is ReferralRewardsModel && position == items.size -2 && items[position] is ReferralRewardsModel -> TYPE_SINGLE
            items[position] is ReferralRewardsModel && items[position] !is String -> TYPE_CENTERED
            items[position] is String && items[position] == "Code_Card" -> TYPE_CODE_CARD
            // The "heading_txt" marker maps to TYPE_NORMAL, which inflates referral_footer. Any
            // unrecognised entry gets TYPE_CENTERED.
            items[position] is String && items[position] == "heading_txt" -> TYPE_NORMAL
            else -> TYPE_CENTERED
        }
    }
}
