package fullscreen

/** A screen that shows a full-screen ad and reacts when it fails to show or is dismissed. */
interface FullScreenAdHost {
    fun handleShowFailure()
    fun handleDismiss()
}
