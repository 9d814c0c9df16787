/*
 * Wraps a layouts IncludedLayoutBinding whose root must be a ConstraintLayout, or the cast throws.
 */
package app.referral.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import layouts.IncludedLayoutBinding

class PlainViewHolder(val binding: IncludedLayoutBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
