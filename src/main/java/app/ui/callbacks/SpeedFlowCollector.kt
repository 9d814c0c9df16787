/*
 * Collects flow values into views on the connection-success screen, with `kind` choosing how each
 * value is read. Kind 0 treats values as `ConnectionStats` and shows the download and upload text.
 * Any other kind treats values as a remaining time and toggles between the timer card and the
 * data-finished card. Views are updated on whatever context the flow is collected in.
 */
package app.ui.callbacks

import android.view.View
import app.speed.ConnectionStats
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class SpeedFlowCollector(
    val fragment: ConnectionSuccessFragment,
    val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Every value must be a `ConnectionStats` for kind 0; the cast happens outside the
                // try.
                val downloadUploadSpeedModel = value as ConnectionStats
                try {
                    val download = downloadUploadSpeedModel.downloadSpeed
                    // Keeps the text from index 1 up to the first '-'. For example, "a12.5-x"
                    // gives "12.5". With no '-', `indexOf` is -1, so `substring` throws.
                    val upDawnload = download.substring(1, download.indexOf('-'))
                    val upload = downloadUploadSpeedModel.uploadSpeed
                    val superupload = upload.substring(1, upload.indexOf('-'))
                    fragment.binding.tvDownloadSpeed.text = upDawnload.trim()
                    fragment.binding.tvUploadSpeed.text = superupload.trim()
                } catch (e: Exception) {
                    // Any parse failure shows "0.0" in both fields.
                    fragment.binding.tvDownloadSpeed.text = ""+0.0
                    fragment.binding.tvUploadSpeed.text = ""+0.0
                }


            }

            else -> {
                val timeLapse = (value as Number).toLong()
                // Zero or a negative value hides the timer and shows the data-finished card. A
                // positive value does the reverse.
                if (timeLapse <= 0) {
                    fragment.binding.timerCard.visibility = View.GONE
                    fragment.binding.dataFinishedCard.visibility = View.VISIBLE

                    withContext(Dispatchers.Main) {
                    }
                } else {
                    fragment.binding.timerCard.visibility = View.VISIBLE
                    fragment.binding.dataFinishedCard.visibility = View.GONE

                }
            }
        }
    }

}
