package fragments

import androidx.fragment.app.Fragment
import app.analytics.AnalyticsLogger
import com.example.safevpn.R
import java.util.Calendar

/**
 * Base of the app's fragments: analytics events and the time-of-day greeting.
 */
abstract class BaseFragment : Fragment() {

    /** Logs an analytics event under the given name. */
    fun sendEvent(event: String) {
        AnalyticsLogger.logEvent(context, event)
    }

    /** Morning before 12:00, afternoon before 17:00, evening before 21:00, night otherwise. */
    fun greetingText(): String {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return getString(
            when {
                hour in 5..11 -> R.string.greeting_morning
                hour in 12..16 -> R.string.greeting_afternoon
                hour in 17..20 -> R.string.greeting_evening
                else -> R.string.greeting_night
            }
        )
    }

    /** Called once the screen's set-up has run; a screen overrides it to act then. */
    open fun onSetupFinished() {}
}
