/*
 * Holds a GuideItemBinding and uses its root as the row's itemView.
 */
package app.referral.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.card.GuideItemBinding

class GuideViewHolder(val binding: GuideItemBinding) : RecyclerView.ViewHolder(binding.root)
