/*
 * Pairs a handler with the splash fragment and activity so progress work can be posted to the
 * handler's thread. Static helpers log each initialization step's progress, failure or completion
 * under the SplashFragment tag.
 */
package app.ui.callbacks

import android.os.Handler
import android.util.Log
import app.ads2.ErrorCategory
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SplashFragment

class SplashProgressTracker(
        val handler: Handler,
        val fragment: SplashFragment,
        val activity: MainActivity
) {
        /**
         * Posts a SplashInitRunnable for the fragment, with argument 1, to this handler, so it runs
         * on the handler's thread and not on the caller's.
         */
        fun postProgress() {
                handler.post(SplashInitRunnable(fragment, 1))
        }

        companion object {
                @JvmStatic
                fun logProgress(
                        step: ErrorCategory,
                        current: Int,
                        total: Int
                ) {
                        // For example, current 2 and total 5 log "Initializing step 2/5: "
                        // followed by the step.
                        Log.d(
                                "SplashFragment",
                                "Initializing step $current/$total: $step"
                        )
                }

                @JvmStatic
                fun logFailure(step: ErrorCategory, error: Exception) {
                        // Logs at error level with the exception attached, so its stack trace is
                        // printed too.
                        Log.e(
                                "SplashFragment",
                                "Initialization failed at step: $step",
                                error
                        )
                }

                @JvmStatic
                fun logCompleted(step: ErrorCategory) {
                        Log.d("SplashFragment", "Completed: $step")
                }
        }
}
