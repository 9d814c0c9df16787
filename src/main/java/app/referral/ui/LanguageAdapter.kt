/*
 * Shows a list that mixes switch-style header rows with selectable language cards, and highlights
 * the card whose code matches selectedCode. getItemViewType marks positions 0 and 2 as SWITCH_VIEW
 * and all others as NORMAL_VIEW, onCreateViewHolder picks the layout by that type, and
 * onBindViewHolder fills each row. Selection state lives in selectedCode and changes only on card
 * taps, which refresh the old and new rows so their highlight is redrawn. isSwitchOn only decides
 * the title of the first header.
 */
package app.referral.ui

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.card.SwitchItemBinding
import bindings.IncludedLayoutBinding
import com.example.safevpn.R
import com.example.safevpn.data.model.LanguageModel
import com.google.android.material.switchmaterial.SwitchMaterial
import views.ViewLookup

class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Compared only for equality with what getItemViewType returns.
         */
        const val NORMAL_VIEW = 12345
        const val SWITCH_VIEW = 654321
    }

    val langTagKey: String = "LANG_TAG"
    var isSwitchOn: Boolean = false
    var selectedCode = ""
    /**
     * Positions 0 and 2 are header rows, yet onBindViewHolder still indexes them here, so the list
     * needs entries at those positions.
     */
    val languages = ArrayList<LanguageModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == NORMAL_VIEW) {
            LanguageViewHolder(IncludedLayoutBinding.inflate(LayoutInflater.from(parent.context), parent))
        } else {
            // Any type other than the two constants also gets a language card.
            return if (viewType == SWITCH_VIEW) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.switch_item, parent, false)
                // Tracks the child that is checked, so the error names the missing one
                var missingId = R.id.switchTitle
                // The toggle is only checked for presence, the title goes into the binding, and
                // the root must be a ConstraintLayout.
                val title = ViewLookup.findChildViewById(R.id.switchTitle, view) as TextView?
                if (title != null) {
                    missingId = R.id.switchToggle
                    if (ViewLookup.findChildViewById(R.id.switchToggle, view) as SwitchMaterial? != null) {
                        val layout = view as ConstraintLayout
                        val binding = SwitchItemBinding(layout, title, 0)
                        val holder = SwitchViewHolder(layout)
                        holder.binding = binding
                        return holder
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            } else {
                LanguageViewHolder(IncludedLayoutBinding.inflate(LayoutInflater.from(parent.context), parent))
            }
        }
    }

    override fun onBindViewHolder (holder: RecyclerView.ViewHolder, position: Int) {
        val item = languages[position]
        val context = holder.itemView.context
        when(holder) {
            is SwitchViewHolder -> {
                // Only positions 0 and 2 get a title here: header 0 switches its text by
                // isSwitchOn, and header 2 always shows the language label.
                if (position == 0) {
                    if (isSwitchOn) {
                        holder.binding.title.text = context.getString(R.string.display_paid_servers_only)
                    }
                    else holder.binding.title.text = context.getString(R.string.display_all_servers)
                }
                if (position == 2) {
                    holder.binding.title.text = context.getString(R.string.language)
                }
            }
            is LanguageViewHolder -> {
                with(holder.binding) {
                    languageName.setCompoundDrawablesWithIntrinsicBounds(
                        item.flagImage,
                        0,
                        0,
                        0
                    )
                    languageName.text = item.languageName

                    // The selected card gets a 5-pixel stroke in the set color and a bold name;
                    // others get no stroke and normal weight. Each style is built from the name's
                    // current typeface.
                    val isSelected = selectedCode == item.languageCode
                    selectButton.isSelected = isSelected
                    card.apply {
                        if (isSelected) {
                            strokeWidth = 5
                            setStrokeColor(Color.parseColor("#2176D9"))
                            languageName.typeface = Typeface.create(
                                languageName.typeface,
                                Typeface.BOLD
                            )
                        } else {
                            strokeWidth = 0
                            languageName.typeface = Typeface.create(
                                languageName.typeface,
                                Typeface.NORMAL
                            )
                        }
                    }
                    // Select this language and refresh the previously and newly selected rows
                    root.setOnClickListener {
                        // Example: with the selected code at index 3 and a tap on index 5,
                        // previous is 3, so rows 3 and 5 rebind and the stroke moves. If no row
                        // matched, indexOfFirst gives -1 and only the tapped row refreshes.
                        val previous = languages.indexOfFirst { it.languageCode == selectedCode }
                        selectedCode = item.languageCode
                        if (previous != -1) notifyItemChanged(previous)
                        notifyItemChanged(holder.bindingAdapterPosition)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = languages.size

    override fun getItemViewType(position: Int): Int {
        if (position == 0 || position == 2) return SWITCH_VIEW
        return NORMAL_VIEW
    }

}
