package app.ui.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/**
 * Binding of a card row with three child views: the FAQ guide step (res/layout/guide_item.xml:
 * image, text, number) and the single reward card (res/layout/referral_reward_card.xml: heading,
 * icon, description). Each caller passes its views in its own order and reads them by its names.
 */
class GuideItemBinding(val root: MaterialCardView, private val first: View, private val second: View, private val third: View) {
    // guide step row (GuideAdapter)
    val stepImage: ImageView get() = first as ImageView
    val faqAnswerText: TextView get() = second as TextView
    val stepNumber: TextView get() = third as TextView

    // reward card row (ReferralRewardsAdapter)
    val heading: TextView get() = first as TextView
    val icon: ImageView get() = second as ImageView
    val description: TextView get() = third as TextView
    /** The icon carries the claimed state that the click reads. */
    val selectIcon: ImageView get() = icon
}
