package app.insets

import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

// One class serves several callbacks; [kind] selects which behaviour each one has.
// Only the window-insets role is kept; the roles copied from library internals (player listener
// invoke, extractor factory, error sink, colour-source messages) were removed.
class SwitchedCallback(@JvmField val kind: Int) : OnApplyWindowInsetsListener {

    /**
     * Every kind behaves the same here. The four values of getInsets(519) become left, top, right and
     * bottom padding, and the insets are returned as received.
     */
    override fun onApplyWindowInsets(view: android.view.View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            21 -> {
                val bars: Insets = insets.getInsets(519)
                // setPadding replaces any padding set earlier, such as padding from the layout.
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                return insets
            }
            20 -> {
                val bars: Insets = insets.getInsets(519)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                return insets
            }
            22 -> {
                val bars: Insets = insets.getInsets(519)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                return insets
            }
            23 -> {
                val bars: Insets = insets.getInsets(519)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                return insets
            }
            24 -> {
                val bars: Insets = insets.getInsets(519)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                return insets
            }
            else -> {
                val bars: Insets = insets.getInsets(519)
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                return insets
            }
        }
    }
}
