/*
 * Handles the rewards screen's actions, chosen by kind. One kind navigates up and then calls
 * navigateTo. The others act on a generated invite link, either copying it with a confirmation
 * toast or sharing it, and show an error toast when the link is null.
 */
package app.referral.ui2

import android.widget.Toast
import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment
import androidx.navigation.fragment.NavHostFragment

// kind 0 handles back presses; the other kinds receive a generated invite link (null on failure).
class ReferralRewardsCallbacks(
    private val kind: Int,
    private val fragment: ReferralRewardsFragment
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Pops the back stack first and then calls navigateTo with the back-click key;
                // value is ignored for this kind.
                NavHostFragment.findNavController(fragment).navigateUp()
                fragment.navigateTo("back_click_rewards_screen")
            }
            1 -> {
                // A non-null value that is not a String throws ClassCastException, while null
                // takes the error branch.
                val link = value as String?
                if (link != null) {
                    // Kind 1 copies the link and confirms with a short toast; requireContext
                    // throws if the fragment is detached.
                    fragment.copyToClipboard(link)
                    Toast.makeText(
                        fragment.requireContext(),
                        "Referral link copied to clipboard",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Error generating invite link, Please try later",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Kinds 2 and 3 behave the same way: a non-null link goes to shareReferralCode with no
            // toast.
            2 -> {
                val link = value as String?
                if (link != null) {
                    fragment.shareReferralCode(link)
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Error generating invite link, Please try later",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            3 -> {
                val link = value as String?
                if (link != null) {
                    fragment.shareReferralCode(link)
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Error generating invite link, Please try later",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                // Any kind above 3, or any negative kind, copies the link just as kind 1 does.
                val link = value as String?
                if (link != null) {
                    fragment.copyToClipboard(link)
                    Toast.makeText(
                        fragment.requireContext(),
                        "Referral link copied to clipboard",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Error generating invite link, Please try later",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
