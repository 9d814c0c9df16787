/*
 * Routes the speed test screen's clicks by action code: 0 logs and reloads the server list, 1
 * starts a test behind an internet check, and any other code navigates up. Starting again after a
 * finished test first puts every result field back to its placeholder and brings the gauge and
 * progress views back into sight.
 */
package app.ui.callbacks

import android.util.Log
import android.view.View
import app.chat.callback.SwitchFunction
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.SpeedTestFragment

class SpeedTestClickListener(
    private val fragment: SpeedTestFragment,
    private val clickAction: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (clickAction) {
            0 -> {
                fragment.logEvent("refresh_speed_test_servers_clicked")
                fragment.viewModel.loadServers()
            }

            1 -> {
                fragment.logEvent("start_speed_test_clicked")
                Log.d(
                    fragment.logTag,
                    "initListeners: fastest server is ${fragment.viewModel.selectedServer}"
                )
                val testAgainLabel = fragment.getString(R.string.testAgain)
                // The reset happens only when the button shows the test-again label; any other
                // button text goes straight to the internet check.
                if (fragment.binding.actionButton.text == testAgainLabel) {
                    fragment.binding.pingValueText.text = "---"
                    fragment.binding.pingTimeoutText.text = "---"
                    fragment.binding.serverNameText.text = "---"
                    fragment.binding.downloadValueText.text = "---"
                    fragment.binding.uploadValueText.text = "---"
                    fragment.binding.gaugeView.value = 0f
                    // Shows the downloading string minus its final character, the same text the
                    // download progress updates write.
                    fragment.binding.progressLabel.text = fragment.getString(R.string.downloading)
                        .substring(0, fragment.getString(R.string.downloading).length - 1)
                    fragment.binding.currentValueText.text = "0"
                    fragment.binding.afterResultLayout.visibility = View.GONE
                    fragment.binding.gaugeView.visibility = View.VISIBLE
                    fragment.binding.ongoingTestParent.visibility = View.VISIBLE
                }
                // Nothing more happens in this click; any further work is left to the callback,
                // built from the fragment and 25, that the check receives.
                val networkCheck = NetworkChecks
                networkCheck.checkInternetAccess(
                    fragment.requireContext(),
                    SwitchFunction(fragment, 25)
                )
            }

            else -> {
                NavigationHelper.findNavController(fragment).navigateUp()
            }
        }
    }
}
