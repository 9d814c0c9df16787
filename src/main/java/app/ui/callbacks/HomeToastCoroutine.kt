/*
 * Shows the same apology toast for HomeFragment, waits 400 ms, opens the privacy screen only if
 * home is still the current back stack destination, then dismisses the sheet dialog.
 */
package app.ui.callbacks

import android.widget.Toast
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.sheet.SheetDialog
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showHomeToast(fragment: HomeFragment, dialog: SheetDialog) {
    Toast.makeText(
        fragment.requireContext(),
        "We’re sorry your experience wasn’t great. Please share what went wrong so we can fix it for you",
        Toast.LENGTH_LONG
    ).show()
    withContext(Dispatchers.IO) {
        kotlinx.coroutines.delay(400)
    }
    try {
        val navController = NavigationHelper.findNavController(fragment)
        val currentDestinationId = navController.backStack.currentEntry()?.destination?.id
        // The check uses R.id.homeFragment, so the navigation is skipped if the user has already
        // left home.
        if (currentDestinationId == R.id.homeFragment) {
            navController.navigate(R.id.privacyFragment, null, NetworkChecks.settingsStore)
        }
    } catch (e: Exception) {
        // ignore
    }
    // The dialog is closed even if finding the controller or navigating failed.
    dialog.dismiss()
}
