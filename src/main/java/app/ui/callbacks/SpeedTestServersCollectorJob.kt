/*
 * Chooses the test server after a successful list load. The fastest-server search runs on the IO
 * dispatcher, and its result is stored on the view model. The loading controls then give way to an
 * enabled start button.
 */
package app.ui.callbacks

import android.view.View
import app.speedtest2.result.ServersLoadedResult
import app.speedtest2.result.SpeedTestResult
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SpeedTestServersCollectorJob(
    private val fragment: SpeedTestFragment,
    private val serversResult: SpeedTestResult
) {
    suspend fun run() {
        val viewModel = fragment.viewModel
        // A null server list is searched as an empty one.
        val servers = (serversResult as ServersLoadedResult).response.servers ?: emptyList()
        val selectedServer = withContext(Dispatchers.IO) {
            viewModel.findFastestServer(servers)
        }
        fragment.viewModel.selectedServer = selectedServer
        // With no fastest server the first listed server is used. A null or empty list leaves the
        // selection null, yet the button is still enabled with the start label.
        if (fragment.viewModel.selectedServer == null) {
            fragment.viewModel.selectedServer =
                (serversResult as ServersLoadedResult).response.servers?.firstOrNull()
        }
        fragment.binding.progressBar.visibility = View.GONE
        fragment.binding.actionButton.isEnabled = true
        fragment.binding.actionButton.text = fragment.getString(R.string.startTest)
        fragment.binding.refreshServersIcon.visibility = View.GONE
    }
}
