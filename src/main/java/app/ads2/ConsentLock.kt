package app.ads2

import android.util.Log
import com.appsflyer.attribution.AppsFlyerRequestListener

/**
 * Result of the AppsFlyer start request. [isLocked] is set while a consent step holds the screen;
 * app open ads back off then.
 */
class ConsentLock : AppsFlyerRequestListener {
    override fun onSuccess() {
        Log.i("Apps_flyer_tag", "appsflyer start succeeded")
    }

    override fun onError(code: Int, message: String) {
        Log.e("Apps_flyer_tag", "appsflyer start failed: $code $message")
    }

    companion object {
        @Volatile
        var isLocked = false
    }
}
