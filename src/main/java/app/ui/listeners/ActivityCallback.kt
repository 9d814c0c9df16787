package app.ui.listeners

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import app.model.Preconditions2
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.Hilt_MainActivity
import com.example.safevpn.ui.activity.MainActivity
import di.ActivityComponentImpl
import h.b_2

class ActivityCallback(
    val host: AppCompatActivity,
    val activity: Int,
) : b_2 {

    override fun a(activity: ComponentActivity) {
        // A value of 0 means host must be a Hilt_MainActivity, and the cast throws otherwise. Any
        // other value takes the AppCompat delegate path.
        when (this.activity) {
            0 -> {
                val hiltActivity = host as Hilt_MainActivity
                // The flag is set before injection, so the fields are filled at most once per
                // activity instance, even if this runs again.
                if (!hiltActivity.injected) {
                    hiltActivity.injected = true
                    val component = hiltActivity.generatedComponent()

                    val mainActivity = hiltActivity as MainActivity

                    val generatedComponentImpl = component as ActivityComponentImpl
                    val singletonC = generatedComponentImpl.singleton

                    mainActivity.preferences = singletonC.preferencesProvider.get() as SharedPreference

                    Preconditions2.checkNotNull(singletonC.appModule.context)
                }
            }

            else -> {
                val compatActivity = host
                val delegate = compatActivity.i()
                delegate.a()
                compatActivity.savedStateRegistry.a("androidx:appcompat")
                delegate.e()
            }
        }
    }

}
