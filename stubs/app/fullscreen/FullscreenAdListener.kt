// Stand-in for an ad SDK's full-screen ad listener: only the members this code calls.
package app.fullscreen

import app.errors.RequestError

interface FullscreenAdListener {
    fun onAdShown() {}
    fun onAdClicked() {}
    fun onAdExpired() {}
    fun onAdLoadFailed(error: RequestError) {}
    fun onAdShowFailed(error: RequestError) {}
}
