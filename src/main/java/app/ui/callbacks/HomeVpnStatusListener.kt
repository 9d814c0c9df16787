/*
 * Relays connection and timer events to the home fragment. onComplete delegates to v, which
 * applies the connected look, navigates if the home screen is showing and offers the reward. q
 * does only the first two of those steps, and J does only the last. Timer ticks copy the formatted
 * time into the main timer and both dialog bindings, and pick a coarse title label from its hours
 * and minutes.
 */
package app.ui.callbacks

import android.util.Log
import app.ads2.TimerListener
import app.result.PingStatus
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.HomeFragment
import app.ads2.ComponentHolder

class HomeVpnStatusListener(
    private val fragment: HomeFragment
) : ComponentHolder {

    /** The connected interstitial is over (or there was none): connected look, success screen, reward offer. */
    override fun onComplete() = v()

    fun J() {
        fragment.showRewardOnAd()
    }

    fun q() {
        fragment.applyConnectedState()
        fragment.navigateIfOnHome()
    }

    fun v() {
        fragment.applyConnectedState()
        fragment.navigateIfOnHome()
        fragment.showRewardOnAd()
    }

    /**
     * Labels change only while the premium view model's connection state holds a PingStatus; in
     * any other state each tick just writes the log line.
     */
    override fun onTimerTicked(elapsedTimeMillis: Long, formattedTime: String) {
        Log.i("TIME_LISTENER_TAG", "onTimerTicked: $elapsedTimeMillis")
        val isPinging =
            fragment.premiumViewModel.connectionState.value is PingStatus
        if (isPinging) {
            fragment.binding.timerText.text = formattedTime
            try {
                // The main timer is already set above, so a string that does not split into at
                // least three parts still updates it but leaves the dialog texts and titles as
                // they were.
                val (hours, minutes, seconds) = formattedTime.split(":")
                fragment.rewardBinding.rewardTimeText.text = formattedTime
                fragment.premiumDialogBinding.premiumTimeText.text = formattedTime

                // Cases are checked in order against exact two-digit strings: "00:00:00" gives the
                // less-than label, "00:00:42" the less-than-a-minute label, "00:15:30" the minutes
                // label with "15", and "02:05:00" the hours-and-minutes label with "02" and "05";
                // seconds never reach a title.
                when {
                    hours == "00" && minutes == "00" && seconds == "00" -> {
                        fragment.premiumDialogBinding.premiumTitleText.text =
                            fragment.getString(R.string.less_than_label)
                        fragment.rewardBinding.rewardTitleText.text =
                            fragment.getString(R.string.less_than_label)
                    }

                    hours == "00" && minutes == "00" -> {
                        fragment.premiumDialogBinding.premiumTitleText.text =
                            fragment.getString(R.string.less_than_minute_label)
                        fragment.rewardBinding.rewardTitleText.text =
                            fragment.getString(R.string.less_than_minute_label)
                    }

                    hours == "00" -> {
                        fragment.premiumDialogBinding.premiumTitleText.text =
                            fragment.getString(R.string.minutes_label, minutes)
                        fragment.rewardBinding.rewardTitleText.text =
                            fragment.getString(R.string.minutes_label, minutes)
                    }

                    else -> {
                        fragment.premiumDialogBinding.premiumTitleText.text =
                            fragment.getString(R.string.hours_minutes_label, hours, minutes)
                        fragment.rewardBinding.rewardTitleText.text =
                            fragment.getString(R.string.hours_minutes_label, hours, minutes)
                    }
                }
            } catch (e: Exception) {
                // A time string without three parts leaves the labels unchanged.
            }
        }
    }

}
