/*
 * Holds a package row's IncludedLayoutBinding, whose root is cast to ConstraintLayout to serve as
 * the item view.
 */
package app.referral.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import layoutbinding.IncludedLayoutBinding

internal class PackageViewHolder(val binding: IncludedLayoutBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
