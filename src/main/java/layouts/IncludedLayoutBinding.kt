/*
 * Builds the holder for one reward row. inflate creates the row, and bind finds its icon, heading
 * and description, failing as soon as any of them is absent.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.safevpn.R

/** Binding of res/layout/referral_reward_item.xml: one reward row of the referral rewards list. */
class IncludedLayoutBinding(val root: ConstraintLayout, val icon: ImageView, val heading: TextView, val description: TextView) {
    /** The icon carries the claimed state that the click reads. */
    val selectIcon: ImageView get() = icon

    companion object {
        /**
         * Passes parent only for layout params and never attaches, so the caller or the list adds
         * the row.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): IncludedLayoutBinding =
            bind(inflater.inflate(R.layout.referral_reward_item, parent, false))

        /**
         * The root is cast to ConstraintLayout, so a row whose outer view has another type throws
         * ClassCastException before any child lookup.
         */
        @JvmStatic
        fun bind(root: View): IncludedLayoutBinding = IncludedLayoutBinding(
            root as ConstraintLayout,
            required(root, R.id.reward_item_icon),
            required(root, R.id.reward_item_heading),
            required(root, R.id.reward_item_description),
        )

        /**
         * A missing id throws NullPointerException naming the resource. A layout edit that drops
         * one of these views therefore fails at bind time, not at first use.
         */
        private fun <T : View> required(root: View, id: Int): T = root.findViewById(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
