/*
 * Turns a tap on one of five settings options into a level from 1 to 5 stored in a shared IntRef,
 * and redraws the option icons and two text labels on the fragment's flagBinding. Each option gets
 * its own instance, fixed by the index passed to the constructor, while all instances write to the
 * same IntRef, which the creator reads later. Every branch calls clearSelectedFlags before it
 * marks only the icons up to its own position.
 */
package app.ui.callbacks

import android.view.View
import com.example.safevpn.ui.fragment.SettingsFragment
import kotlin.jvm.internal.Ref

/**
 * Click listener for settings options in SettingsFragment.
 * Highlights the icons up to the chosen position, stores the selected level and updates both labels.
 */
class SettingsOptionClickListener(
    private val fragment: SettingsFragment,
    private val selected: Ref.IntRef,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The stored level is index plus one for indexes 0 to 3; any other index, including 4 or a
        // negative value, falls into the last branch and stores 5.
        when (index) {
            0 -> {
                fragment.clearSelectedFlags()
                // Every binding access is a safe call, so when flagBinding is null the icons and
                // labels are left alone, the getString calls on the right are not evaluated, and
                // only the shared level changes.
                fragment.flagBinding?.logger?.isSelected = true
                selected.element = 1
                fragment.flagBinding?.contentCache?.text = fragment.getString(2132018742)
                fragment.flagBinding?.loadJob?.text = fragment.getString(2132018788)
            }
            1 -> {
                fragment.clearSelectedFlags()
                fragment.flagBinding?.logger?.isSelected = true
                fragment.flagBinding?.appContext?.isSelected = true
                selected.element = 2
                fragment.flagBinding?.contentCache?.text = fragment.getString(2132018752)
                fragment.flagBinding?.loadJob?.text = fragment.getString(2132018224)
            }
            2 -> {
                fragment.clearSelectedFlags()
                fragment.flagBinding?.logger?.isSelected = true
                fragment.flagBinding?.appContext?.isSelected = true
                fragment.flagBinding?.autoMetadata?.isSelected = true
                selected.element = 3
                fragment.flagBinding?.contentCache?.text = fragment.getString(2132018743)
                fragment.flagBinding?.loadJob?.text = fragment.getString(2132018749)
            }
            3 -> {
                fragment.clearSelectedFlags()
                fragment.flagBinding?.logger?.isSelected = true
                fragment.flagBinding?.appContext?.isSelected = true
                fragment.flagBinding?.autoMetadata?.isSelected = true
                // Index 3, for example, marks logger, appContext, autoMetadata and fallbackLazy
                // but not lock, which gives four highlighted icons for the stored level 4.
                fragment.flagBinding?.fallbackLazy?.isSelected = true
                selected.element = 4
                fragment.flagBinding?.contentCache?.text = fragment.getString(2132018744)
                fragment.flagBinding?.loadJob?.text = fragment.getString(2132018751)
            }
            else -> {
                fragment.clearSelectedFlags()
                fragment.flagBinding?.logger?.isSelected = true
                fragment.flagBinding?.appContext?.isSelected = true
                fragment.flagBinding?.autoMetadata?.isSelected = true
                fragment.flagBinding?.fallbackLazy?.isSelected = true
                fragment.flagBinding?.lock?.isSelected = true
                selected.element = 5
                fragment.flagBinding?.contentCache?.text = fragment.getString(2132018769)
                fragment.flagBinding?.loadJob?.text = fragment.getString(2132018796)
            }
        }
    }
}
