package app.imaging.crop

import android.view.View
import kotlinx.coroutines.withContext

/** Captures the view located from [gifView] on the capturer's dispatcher. */
internal fun TransitionWithCache.LoadViewCoroutine(
    gifView: View
) = suspend {
    val capturer = viewCapturer
    // The view is located on the caller's context; only the capture runs on the capturer's
    // dispatcher.
    val view = viewLocator.locate(gifView)
    withContext(capturer.dispatchers.get()) {
        capturer.capture(view)
    }
}
