package app.model

import android.content.Context
import android.view.View
import app.ui.card.HomeScreenBinding
import com.airbnb.lottie.LottieAnimationView
import com.example.safevpn.R

/** The old home screen's looks for each connection state (HomeFragmentStateHandler picks one). */
object Preconditions2 {

    /** Connecting: busy bar, no stop button, the status text; the button stays clickable only for a cancel. */
    @JvmStatic
    fun showConnectingUi(binding: HomeScreenBinding, context: Context, darkMode: Boolean, premium: Boolean, clickable: Boolean) {
        binding.progressBar.visibility = View.VISIBLE
        binding.stopButton.visibility = View.GONE
        binding.connectionIssueLayout.visibility = View.GONE
        binding.statusText.text = context.getString(R.string.home_connecting)
        binding.connectButton.isClickable = clickable
        binding.premiumButton.visibility = if (premium) View.GONE else View.VISIBLE
        applyAnimationTheme(binding.animation, darkMode)
    }

    /** Out of free time (timeLimit) or data: the disconnected look with the reason; free users see the premium button. */
    @JvmStatic
    fun showLimitReachedUi(binding: HomeScreenBinding, context: Context, darkMode: Boolean, showPremium: Boolean, idleText: String, timeLimit: Boolean) {
        showDisconnectedUi(binding, context, idleText)
        binding.statusText.text = context.getString(if (timeLimit) R.string.home_time_limit_reached else R.string.home_data_limit_reached)
        binding.premiumButton.visibility = if (showPremium) View.VISIBLE else View.GONE
        applyAnimationTheme(binding.animation, darkMode)
    }

    /** Disconnected: no busy bar, no stop button, the idle text. */
    @JvmStatic
    fun showDisconnectedUi(binding: HomeScreenBinding, context: Context, idleText: String) {
        binding.progressBar.visibility = View.GONE
        binding.stopButton.visibility = View.GONE
        binding.statusText.text = idleText
    }

    /** The connect animation starts from its first frame in either theme. */
    @JvmStatic
    fun applyAnimationTheme(animation: LottieAnimationView, darkMode: Boolean) {
        animation.cancelAnimation()
        animation.progress = 0f
    }

    /** applyAnimationTheme under the name the new home's state handler uses. */
    @JvmStatic
    fun setAnimationTheme(animation: LottieAnimationView, darkMode: Boolean) = applyAnimationTheme(animation, darkMode)

    /** After a disconnect the session's timer and speeds are cleared. */
    @JvmStatic
    fun clearConnectionInfo(binding: HomeScreenBinding) {
        binding.timerText.text = ""
        binding.downloadSpeedText.text = "0.0"
        binding.uploadSpeedText.text = "0.0"
    }

    /** The connect button works while there is data left (or for premium); free users see the premium button. */
    @JvmStatic
    fun updateConnectButton(binding: HomeScreenBinding, enabled: Boolean, showPremium: Boolean) {
        binding.connectButton.isEnabled = enabled
        binding.premiumButton.visibility = if (showPremium) View.VISIBLE else View.GONE
    }
}
