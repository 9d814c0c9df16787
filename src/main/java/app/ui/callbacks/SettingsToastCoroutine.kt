/*
 * Suspend block that shows a short toast with one of the settings fragment's string resources,
 * using the host MainActivity's application context.
 */
package app.ui.callbacks

import android.widget.Toast
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SettingsFragment
import kotlinx.coroutines.CoroutineScope

class SettingsToastCoroutine(
    val settingsFragment: SettingsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws when the fragment is detached or hosted by another activity type.
        val ctx = settingsFragment.activity as MainActivity
        val applicationContext = ctx.applicationContext
        val string = settingsFragment.getString(2132017922)
        Toast.makeText(applicationContext, string, Toast.LENGTH_SHORT).show()
    }
}
