/*
 * Shows a list of FAQ questions, one card row each, and reports taps through a single optional
 * callback. The items are loaded from FAQItem.getFaqsList when the adapter is built, and
 * getItemCount follows that list. onCreateViewHolder checks the row's children before it builds a
 * binding, and onBindViewHolder writes the question and wires the tap.
 */
package app.referral.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.card.FaqItemBinding
import app.util.ObjectWrapper
import com.example.safevpn.R
import com.example.safevpn.data.model.FAQItem
import com.google.android.material.card.MaterialCardView
import views.ViewLookup

class FaqAdapter(context: Context) : RecyclerView.Adapter<FaqViewHolder>() {

    val items = FAQItem.getFaqsList(context)

    /**
     * Receives the tapped row's position; while it is null, taps do nothing.
     */
    var listener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.faq_item, parent, false)
        // Tracks the child that is checked, so the error names the missing one
        var missingId = R.id.faqItemIcon
        // The icon and arrow are only checked for presence, and only the question view goes into
        // the binding. The root must be a MaterialCardView, or the cast at the card step throws.
        if (ViewLookup.findChildViewById(R.id.faqItemIcon, view) as ImageView? != null) {
            missingId = R.id.faqItemArrow
            if (ViewLookup.findChildViewById(R.id.faqItemArrow, view) as ImageView? != null) {
                missingId = R.id.faqItemQuestion
                val question = ViewLookup.findChildViewById(R.id.faqItemQuestion, view) as TextView?
                if (question != null) {
                    val card = view as MaterialCardView
                    val binding = FaqItemBinding(21, card, question)
                    val holder = FaqViewHolder(card)
                    holder.binding = binding
                    return holder
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder (holder: FaqViewHolder, position: Int) {
        val item = items[position]

        with(holder.binding) {
            secondary.text = item.question
            // The position passed is the one captured when the row was bound.
            primary.setOnClickListener {
                listener?.invoke(position)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
