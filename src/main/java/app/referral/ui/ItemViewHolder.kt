package app.referral.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import serverbinding.ItemBinding

// View Holder
class ItemViewHolder(val adapter: ServersAdapter?, val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
