package app.referral.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.card.SwitchItemBinding

/** Holder of a header row of LanguageAdapter; the adapter sets the binding right after building it. */
class SwitchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var binding: SwitchItemBinding
}
