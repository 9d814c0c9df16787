/*
 * Renders numbered guide steps, each as a card with an image, a description and a step number.
 * Callers fill the public steps list, which getItemCount reads directly. onCreateViewHolder
 * verifies four child views in a fixed order before it builds a GuideItemBinding. onBindViewHolder
 * styles the description, loads the image with Glide and numbers the row from its position.
 */
package app.referral.ui

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.card.GuideItemBinding
import com.bumptech.glide.Glide
import com.example.safevpn.R
import com.example.safevpn.data.model.GuideStep
import com.google.android.material.card.MaterialCardView
import views.ViewLookup

class GuideAdapter : RecyclerView.Adapter<GuideViewHolder>() {

    val steps = ArrayList<GuideStep>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.guide_item, parent, false)
        // Tracks the child that is checked, so the error names the missing one
        var missingId = R.id.guide_step_image
        // Image, text and number go into the binding; the constraint layout is only checked, and
        // the root is cast to MaterialCardView.
        val image = ViewLookup.findChildViewById(R.id.guide_step_image, view) as ImageView?
        if (image != null) {
            missingId = R.id.guide_step_text
            val answerView = ViewLookup.findChildViewById(R.id.guide_step_text, view) as TextView?
            if (answerView != null) {
                missingId = R.id.guide_step_number
                val numberView = ViewLookup.findChildViewById(R.id.guide_step_number, view) as TextView?
                if (numberView != null) {
                    missingId = R.id.guide_step_layout
                    if (ViewLookup.findChildViewById(R.id.guide_step_layout, view) as ConstraintLayout? != null) {
                        val binding = GuideItemBinding(view as MaterialCardView, image, answerView, numberView)
                        return GuideViewHolder(binding)
                    }
                }
            }
        }
        // Reached only when a check fails, and missingId then names the first absent child.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder (holder: GuideViewHolder, position: Int) {
        val step = steps[position]

        with(holder.binding) {
            // Only the first en dash counts: for "Open app – tap connect", indexOf gives 9, so
            // characters 0 to 8 ("Open app " with its trailing space) turn green and bold, and the
            // rest keeps the default style.
            if (step.description.contains("–")) {
                val description = step.description
                val context = holder.itemView.context
                val text = SpannableString(description)
                val index = description.indexOf("–")
                // Highlight the part before the dash
                if (index != -1) {
                    text.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)),
                        0,
                        index,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    text.setSpan(StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                faqAnswerText.text = text
            } else faqAnswerText.text = step.description

            // The placeholder drawable shows until Glide has loaded the step's image resource.
            Glide.with(holder.itemView.context)
                .load(step.imageResId)
                .placeholder(R.drawable.image_placeholder)
                .into(stepImage)
            // Numbering is one-based and follows the adapter position, not any field of the step.
            stepNumber.text = (position + 1).toString()
        }
    }

    override fun getItemCount(): Int = steps.size

}
