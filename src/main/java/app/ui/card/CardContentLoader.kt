package app.ui.card

import android.view.View
import android.widget.TextView

/** Views of the five-level rating row of the settings screen: the level icons and the two labels. */
class CardContentLoader(
    val root: View,
    val logger: View,
    val appContext: View,
    val autoMetadata: View,
    val fallbackLazy: View,
    val lock: View,
    val contentCache: TextView,
    val loadJob: TextView,
)
