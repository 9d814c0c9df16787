package app.transitions

import androidx.navigation.NavOptions
import app.utils.defaultNavOptions

/** The nav options the home screen's menu navigation uses. */
object NavAnimations {
    fun defaultOptions(): NavOptions = defaultNavOptions()
}
