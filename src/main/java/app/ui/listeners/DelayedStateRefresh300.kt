package app.ui.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.example.safevpn.ui.activity.MainActivity
import kotlinx.coroutines.delay

suspend fun delayedStateRefresh300(activity: MainActivity) {
    // Waits 300 ms before refreshing. Cancelling the calling coroutine during the wait skips both
    // the refresh and the resume handling.
    delay(300)

    val viewModel = activity!!.mainViewModel
    viewModel.refresh()

    // Only act right away while the app is in the foreground, otherwise remember it for later
    if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        val viewModel = activity.mainViewModel
        viewModel.handleResumed()
    } else {
        val viewModel = activity.mainViewModel
        viewModel.pendingResumed = true
    }
}
