/*
 * Runs one of two posted view updates on ReferralFragment, picked by kind. Kind 0 smoothly scrolls
 * the scroll view so it lands at the referral card's top; any other kind switches the share button
 * to its error look.
 */
package app.referral.ui2

import androidx.core.content.ContextCompat
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.referral.ReferralFragment

/** UI updates posted by [ReferralFragment]; [kind] selects which one runs. */
class ReferralScrollRunnable(
    val fragment: ReferralFragment,
    val kind: Int,
) : Runnable {
    override fun run(): Unit {
        when (kind) {
            0 -> { // scroll the card into view
                // smoothScrollBy takes offsets. Subtracting the current scroll brings x back to 0
                // and moves y to the card's top offset. For example, with scrollY 200 and a card
                // top of 900, it scrolls down by 700.
                val scrollX: Int =
                    0 - fragment.binding.scrollView.getScrollX()
                val cardTop: Int =
                    fragment.binding.referralCard.getTop()
                val scrollY: Int =
                    cardTop - fragment.binding.scrollView.getScrollY()
                fragment.binding.scrollView.smoothScrollBy(scrollX, scrollY)
            }
            else -> { // reset the share button
                // 8 is View.GONE. The spinner is hidden, and the button gets the error text and
                // the info icon.
                fragment.binding.shareBtnProgressBar.setVisibility(8)
                fragment.binding.shareBtn.setText(
                    fragment.getString(R.string.last_invite_link_error),
                )
                fragment.binding.shareBtn.setIcon(
                    ContextCompat.getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_info,
                    )
                )
            }
        }
    }
}
