/*
 * Waits 300 ms, then passes the activity, the fragment and the same wasShown reference to
 * NewUiHomeFragment.navigateHomeOnce, and cancelling during the wait skips the call.
 */
package app.ui.callbacks

import androidx.fragment.app.FragmentActivity
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun newUiHomeDelayedCoroutine(wasShown: Ref.BooleanRef, fragment: NewUiHomeFragment, activity: FragmentActivity?) {
    delay(300L)
    NewUiHomeFragment.navigateHomeOnce(activity, fragment, wasShown)
}
