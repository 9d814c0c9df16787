/*
 * Runs a NativeAdFailRunnable built with the third argument 1 and checks two things. It must reset
 * only homeNativeLoading, leaving exitNativeLoading as set. It must report the error's message to
 * onHomeAdFailedToLoad alone, on the listener stored in NativeAdPreloader.exitAdCallback.
 */
package app.ads2

import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdFailRunnableTest {
    @Test
    fun homeFailureClearsTheHomeSlotAndTellsOnlyTheHomeCallback() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        // Each callback records its own prefix with the message, so the single expected entry
        // "home:No fill." also proves that neither the exit nor the language callback fired.
        NativeAdPreloader.exitAdCallback = object : NativeAdCallbackListener {
            override fun onHomeAdFailedToLoad(error: String) { heard += "home:$error" }
            override fun onExitAdFailedToLoad(error: String) { heard += "exit:$error" }
            override fun onLanguageAdFailedToLoad(error: String) { heard += "language:$error" }
        }
        NativeAdPreloader.homeNativeLoading = true
        // The exit flag is raised too, so the test can see that the runnable leaves other slots'
        // flags alone.
        NativeAdPreloader.exitNativeLoading = true

        NativeAdFailRunnable(LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill."), activity, 1).run()

        assertFalse(NativeAdPreloader.homeNativeLoading)
        assertEquals(true, NativeAdPreloader.exitNativeLoading)
        assertEquals(listOf("home:No fill."), heard)
        // NativeAdPreloader's fields are static; the callback and the flag left true are reset so
        // later tests start clean.
        NativeAdPreloader.exitAdCallback = null
        NativeAdPreloader.exitNativeLoading = false
    }
}
