/*
 * Holds an ArrowViews binding as a RecyclerView row, casting its root to ConstraintLayout and
 * keeping the adapter.
 */
package app.referral.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import groupbinding.ArrowViews

class ItemBindingViewHolder(val adapter: ServersAdapter?, val binding: ArrowViews) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
