// Stand-in for AndroidX Navigation's navOptions builder function: only the members this code calls.
package navoptions

import androidx.navigation.NavOptions

object NavOptionsFactory {
    @JvmStatic
    fun create(): NavOptions = NavOptions.Builder().build()
}
