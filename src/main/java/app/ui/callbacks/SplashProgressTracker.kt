package app.ui.callbacks

import android.os.Handler
import android.util.Log
import app.ads2.InitStep
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SplashFragment

class SplashProgressTracker(
        val handler: Handler,
        val fragment: SplashFragment,
        val activity: MainActivity
) {
        /**
         * Posts a ProgressRunnable for the fragment, with argument 1, to this handler, so it runs
         * on the handler's thread and not on the caller's.
         */
        fun postProgress() {
                handler.post(ProgressRunnable(fragment, 1))
        }

        companion object {
                @JvmStatic
                fun logProgress(
                        step: InitStep,
                        current: Int,
                        total: Int
                ) {
                        Log.d(
                                "SplashFragment",
                                "Initializing step $current/$total: $step"
                        )
                }

                @JvmStatic
                fun logFailure(step: InitStep, error: Exception) {
                        Log.e(
                                "SplashFragment",
                                "Initialization failed at step: $step",
                                error
                        )
                }

                @JvmStatic
                fun logCompleted(step: InitStep) {
                        Log.d("SplashFragment", "Completed: $step")
                }
        }
}
