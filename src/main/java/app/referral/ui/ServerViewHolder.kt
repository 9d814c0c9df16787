package app.referral.ui

import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import viewbinding.ArrowViews

/**
 * Both backgrounds are loaded once per holder, so binding only swaps drawables it already has.
 */
internal class ServerViewHolder(val binding: ArrowViews) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {

    val selectedBackground: Drawable? =
        itemView.getContext().getDrawable(2131232063)

    val defaultBackground: Drawable? =
        itemView.getContext().getDrawable(2131232017)
}
