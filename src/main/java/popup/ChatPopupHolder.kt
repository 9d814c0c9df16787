package popup

import app.overlay.SpeedTestViewModel
import app.speedtest2.result.TransferFailureResult

/** Ties a running download or upload test to the ViewModel that shows it. */
class ChatPopupHolder(val owner: Any, private val upload: Boolean = false) {
    fun onErrorMessage(message: String) {
        val viewModel = owner as SpeedTestViewModel
        (if (upload) viewModel.uploadState else viewModel.transferState).value = TransferFailureResult(message)
    }
}
