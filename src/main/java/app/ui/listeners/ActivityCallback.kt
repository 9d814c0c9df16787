/*
 * Runs per-activity setup as soon as a context is attached, choosing its work by the activity
 * code. Code 0 injects the main activity once: it marks it injected, takes the shared preference
 * object from the singleton holder of its generated component and assigns it. Any other code
 * installs the AppCompat view factory and calls the delegate's onCreate with the state restored
 * under the appcompat key.
 */
package app.ui.listeners

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.Hilt_MainActivity
import com.example.safevpn.ui.activity.MainActivity
import dagger.internal.Preconditions
import di.ActivityComponentImpl

class ActivityCallback(
    val host: AppCompatActivity,
    val activity: Int,
) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        when (this.activity) {
            0 -> {
                val hiltActivity = host as Hilt_MainActivity
                // The injected flag makes repeated context callbacks skip this block, so
                // preferences are assigned at most once per activity instance.
                if (!hiltActivity.injected) {
                    hiltActivity.injected = true
                    val component = hiltActivity.generatedComponent()

                    val mainActivity = hiltActivity as MainActivity

                    val generatedComponentImpl = component as ActivityComponentImpl
                    val singletonC = generatedComponentImpl.singleton

                    mainActivity.preferences = singletonC.sharedPreferenceProvider.get() as SharedPreference

                    Preconditions.checkNotNullFromProvides(singletonC.contextHolder.context)
                }
            }

            else -> {
                val compatActivity = host
                val delegate = compatActivity.delegate
                delegate.installViewFactory()
                delegate.onCreate(compatActivity.savedStateRegistry.consumeRestoredStateForKey("androidx:appcompat"))
            }
        }
    }

}
