package app.ui.card

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of res/layout/switch_item.xml, a header row of the language list; kind tells the row apart. */
class SwitchItemBinding(val root: ConstraintLayout, val title: TextView, val kind: Int)
