/*
 * Shows a long apology toast, waits 400 ms, moves from the feedback screen to the privacy screen
 * if feedback is still the current destination, then dismisses the bottom sheet.
 */
package app.ui.callbacks

import android.widget.Toast
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showFeedbackToast(fragment: NewUiHomeFragment, dialog: BottomSheetDialog) {
    Toast.makeText(
        fragment.requireContext(),
        "We’re sorry your experience wasn’t great. Please share what went wrong so we can fix it for you",
        Toast.LENGTH_LONG
    ).show()
    // The delay runs on the IO dispatcher, and the code after it resumes in the caller's context.
    withContext(Dispatchers.IO) {
        kotlinx.coroutines.delay(400)
    }
    try {
        val navController = NavigationHelper.findNavController(fragment)
        // If there is no back stack entry, the id is null, the check fails and nothing is
        // navigated.
        val currentDestinationId = navController.currentBackStackEntry?.destination?.id
        if (currentDestinationId == R.id.feedbackFragment) {
            navController.navigate(R.id.privacyFragment, null, NetworkChecks.getSettingsStore())
        }
    } catch (e: Exception) {
        // ignore
    }
    // This runs even when navigation threw, because the catch block swallows the error.
    dialog.dismiss()
}
