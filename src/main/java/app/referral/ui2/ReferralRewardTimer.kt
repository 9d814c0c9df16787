package app.referral.ui2

import android.os.CountDownTimer
import com.example.safevpn.ui.fragment.referral.ReferralFragment

/**
 * Counts down the running referral reward on the referral screen, once a second. When a reward
 * that still had time left runs out while the screen shows, the screen reads the reward again and
 * shows its next timer; a reward already over when started does not restart itself.
 */
class ReferralRewardTimer(private val millisInFuture: Long, private val fragment: ReferralFragment) :
    CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (millisInFuture > 0 && fragment.view != null) fragment.updateReferralTimer()
    }
}
