/*
 * Feeds each uiConfig state to ConnectionStateCoroutine; collectLatest cancels any unfinished
 * handling when a newer state arrives.
 */
package app.ui.listeners

import com.example.safevpn.ui.activity.MainActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun connectionStateCollector(activity: MainActivity) {
    val viewModel = activity!!.mainViewModel
    viewModel.uiConfig.collectLatest(ConnectionStateCoroutine(activity!!, null) as suspend (app.ui.ConnectionState) -> Unit)

}
