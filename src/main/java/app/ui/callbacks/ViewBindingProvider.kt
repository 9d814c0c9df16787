/*
 * Builds, on each invoke, either a FAQ view binding or a SharedPreference for a
 * FaqDetailFragmentBase, chosen by the kind fixed at construction.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.card.FragmentFaqBinding
import com.example.safevpn.data.Preferences.SharedPreference
import com.google.android.material.card.MaterialCardView

// kind 0 inflates the FAQ binding, any other kind creates the preferences
class ViewBindingProvider(
    private val fragment: FaqDetailFragmentBase,
    private val kind: Int
) : Function0<Any> {
    override fun invoke(): Any = when (this.kind) {
        0 -> {
            // The null parent and false flag leave the root detached; the cast at the end requires
            // the root to be a ConstraintLayout.
            val root = this.fragment.layoutInflater.inflate(R.layout.mtrl_calendar_days_of_week, null, false)
            // Each required view is looked up by id, and a missing one throws NullPointerException
            // naming the resource, so the layout must hold all six ids even though the arrow and
            // card views are not kept.
            val title = root.findViewById<TextView>(2131362408)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362408))
            val rv = root.findViewById<RecyclerView>(2131362414)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362414))
            root.findViewById<ImageView>(R.id.faqItemArrow)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.faqItemArrow))
            root.findViewById<MaterialCardView>(2131362410)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(2131362410))
            val subtitle = root.findViewById<TextView>(R.id.faqItemQuestion)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.faqItemQuestion))
            val toolbar = root.findViewById<Toolbar>(R.id.chatToolbar)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.chatToolbar))
            // Only the root, title, list, question text and toolbar go into the binding; the cast
            // throws ClassCastException if the root is another view type.
            FragmentFaqBinding(root as ConstraintLayout, title, rv, subtitle, toolbar)
        }
        else -> SharedPreference(this.fragment.requireContext())
    }
}
