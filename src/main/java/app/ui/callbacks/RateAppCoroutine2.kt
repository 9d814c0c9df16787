/*
 * Waits 400 ms, tries to open the app's store listing through a market: URI, falls back to the web
 * listing URL if that fails, and then dismisses the bottom sheet.
 */
package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openStoreRating(fragment: HomeFragment, dialog: BottomSheetDialog) {
    withContext(Dispatchers.IO) {
        kotlinx.coroutines.delay(400)
    }
    try {
        val appPackageName = fragment.requireContext().packageName
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=$appPackageName")
        }
        fragment.startActivity(intent)
    } catch (e: Exception) {
        // Starting the market: intent throws when no app handles that scheme, so the https link is
        // tried as a second option.
        try {
            val appPackageName = fragment.requireContext().packageName
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            }
            fragment.startActivity(intent)
        } catch (ex: Exception) {
            // ignore
        }
    }
    // The dialog is dismissed in every case, because both failures are caught.
    dialog.dismiss()
}
