package app.referral.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.card.FaqItemBinding
import com.google.android.material.card.MaterialCardView

/** One FAQ question row of [FaqAdapter]; the adapter sets [binding] when it creates the row. */
class FaqViewHolder(card: MaterialCardView) : RecyclerView.ViewHolder(card) {
    lateinit var binding: FaqItemBinding
}
