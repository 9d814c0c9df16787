package defaults

import androidx.navigation.NavOptions
import app.network.NetworkChecks

/** Defaults the browser activity shares with the main activity. */
object AppDefaults {
    @JvmStatic
    fun defaultLanguage(): String = NetworkChecks.getSystemLanguage()

    @JvmStatic
    fun navOptions(): NavOptions = NetworkChecks.navOptions()
}
