package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Rate-app flow for [NewUiHomeFragment]. Waits 400ms on IO, then opens the Play Store page
 * (market:// with https:// fallback) and dismisses the sheet.
 */
suspend fun rateAppCoroutine(fragment: NewUiHomeFragment, dialog: BottomSheetDialog) {
    // delay suspends rather than blocks, and execution then resumes on the caller's context after
    // 400 ms.
    withContext(Dispatchers.IO) {
        delay(400)
    }
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data =
                Uri.parse("market://details?id=${fragment.requireContext().packageName}")
        }
        fragment.startActivity(intent)
    } catch (e: Exception) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=${fragment.requireContext().packageName}")
            }
            fragment.startActivity(intent)
        } catch (e2: Exception) {
        }
    }
    // Both failures are caught, so the sheet is always dismissed.
    dialog.dismiss()
}
