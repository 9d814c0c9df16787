/*
 * Holds a server row's ArrowViews binding and loads the selected and default backgrounds once per
 * holder, so binding only swaps them. The root must be a ConstraintLayout.
 */
package app.referral.ui

import com.example.safevpn.R
import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import viewbinding.ArrowViews

internal class ServerViewHolder(val binding: ArrowViews) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {

    val selectedBackground: Drawable? =
        itemView.getContext().getDrawable(R.drawable.server_item_selected_bg)

    val defaultBackground: Drawable? =
        itemView.getContext().getDrawable(R.drawable.server_item_default_bg)
}
