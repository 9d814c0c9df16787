/*
 * Waits 350 ms and then binds the view model; cancelling during the delay skips the bind.
 */
package app.ui.listeners

import com.example.safevpn.ui.activity.MainActivity
import kotlinx.coroutines.delay

suspend fun delayedBind350(activity: MainActivity, firstOption: Boolean, secondOption: Boolean) {
    delay(350)

    val viewModel = activity!!.mainViewModel
    viewModel.bind(activity!!, firstOption, secondOption)

}
