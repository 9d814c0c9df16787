/*
 * Wraps an IncludedLayoutBinding whose root must be a MaterialCardView, or the cast throws
 * ClassCastException.
 */
package app.referral.ui

import androidx.recyclerview.widget.RecyclerView
import bindings.IncludedLayoutBinding
import com.google.android.material.card.MaterialCardView

class LanguageViewHolder(val binding: IncludedLayoutBinding) : RecyclerView.ViewHolder(binding.root as MaterialCardView)
