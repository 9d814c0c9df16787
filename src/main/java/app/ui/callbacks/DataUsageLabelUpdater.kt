package app.ui.callbacks

import app.navigation.NavigationHelper
import app.util.getSavedLong
import app.vpn.data.DataTracker
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment

// Updates the data usage label to display "used / cap".
suspend fun ConnectionSuccessFragment.DataUsageLabelUpdater() {

    // A saved cap of 0 or below is treated as unknown.
    val previousUsed = requireContext().getSavedLong("LAST_SESSION_DATA_USED_BYTES")
    val previousCap = requireContext().getSavedLong("LAST_SESSION_DATA_CAP_BYTES")

    // Fallback cap: the awarded amount once remaining data was awarded,
    // otherwise the saved daily allowance, or 200 MiB when none is saved.
    val fallbackCap = if (preference.remainingDataAwardedOnce()) NavigationHelper.AWARDED_DATA_BYTES
    else {
        val daily = requireContext().getSavedLong("DAILY_ALLOWANCE_BYTES")
        // 209715200 = 200 * 1024 * 1024.
        if (daily > 0L) daily else 209715200L
    }

    val (usedStr, capStr) = if (previousCap > 0L) {
        // Known cap: clamp used bytes into [0, cap]
        val safeUsed = previousUsed.coerceIn(0L, previousCap)
        // With 300 MiB used and a 200 MiB cap, the label shows the cap on both sides. A negative
        // used value shows as 0.
        DataTracker.formatBytesShort(safeUsed) to DataTracker.formatBytesShort(previousCap)
    } else {
        // Unknown cap -> use fallback on both sides
        DataTracker.formatBytesShort(fallbackCap).let { it to it }
    }

    binding.textDataUsed.text = "$usedStr / $capStr"
}
