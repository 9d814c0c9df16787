/*
 * Waits 200 ms, then refreshes the view model; cancelling during the delay skips the refresh.
 */
package app.ui.listeners

import com.example.safevpn.ui.activity.MainActivity
import kotlinx.coroutines.delay

suspend fun delayedRefresh200(activity: MainActivity) {
    delay(200)

    val viewModel = activity!!.mainViewModel
    viewModel.refresh()

}
