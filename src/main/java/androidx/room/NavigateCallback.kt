package androidx.room

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.network.NetworkChecks
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.TunnelFragment

/**
 * The app's callback that R8 placed in this package; [kind] picks the role. 2: after the paywall
 * check of a premium server ([first] the servers dialog, [second] the bundle, [third] the
 * MainActivity) the dialog closes and the premium screen opens with the bundle. 4: once the
 * bypassed apps are saved ([first] the progress dialog, [second] the activity, [third] the tunnel
 * screen) the dialog closes and the tunnel screen is left. 3: after the paywall check from the
 * settings screen ([first] the settings screen, [second] the bundle, [third] the MainActivity) the
 * premium screen opens with the bundle.
 */
class NavigateCallback(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> {
                (first as Dialog).dismiss()
                val activity = third as MainActivity
                activity.navController.navigate(R.id.premiumFragment, second as Bundle, NetworkChecks.navOptions())
            }
            3 -> {
                val activity = third as MainActivity
                activity.navController.navigate(R.id.premiumFragment, second as Bundle, NetworkChecks.navOptions())
            }
            else -> {
                (first as Dialog).dismiss()
                val fragment = third as TunnelFragment
                if (fragment.isAdded && second is FragmentActivity) second.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
