package app.ui.card

import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/**
 * Binding of res/layout/faq_item.xml, one FAQ question row: the card ([primary], tapped to open
 * the answer) and its question text ([secondary]). [kind] is the row kind the adapter passes.
 */
class FaqItemBinding(val kind: Int, val primary: MaterialCardView, val secondary: TextView) {
    val root: MaterialCardView get() = primary
}
