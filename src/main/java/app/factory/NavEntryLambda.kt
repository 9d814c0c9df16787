/*
 * Kind 0 returns null. Any other kind handles a referral-code result. A non-null code is logged,
 * saved to the MainActivity preferences and, when secondary is set, submitted through
 * MainActivity.submitReferralCode. A null code only logs a failure.
 */
package app.factory

import android.util.Log

import androidx.lifecycle.ViewModelLazy
import app.overlay.ReferralViewModel

import com.example.safevpn.ui.activity.MainActivity

import java.io.Serializable


class NavEntryLambda(
    val holder: Any?,
    val secondary: Serializable?,
    val tertiary: Serializable?,
    val navigator: Any?,
    val viewModelLazy: Any?,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0, a copy of the navigation library's back-stack restore step, was removed.
        0 -> null

        else -> {
            val str: String? = p1 as String?
            if (str != null) {
                Log.i("AF_SHARE_TAG", "Referral code is ".plus(str) )
                (holder as MainActivity).preferences.referralCode = str

                // If secondary is null, the code is still saved but not submitted. Otherwise
                // tertiary and navigator must be Strings, or the casts throw.
                if (secondary != null) {
                    MainActivity.submitReferralCode(
                        viewModelLazy as ViewModelLazy<ReferralViewModel>,
                        secondary as String,
                        tertiary as String,
                        navigator as String
                    )
                }
            } else {
                Log.i("AF_SHARE_TAG", "Failed to create referral account" )
            }
            Unit
        }
    }
}
