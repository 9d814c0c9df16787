/*
 * Waits 300 ms, then passes the activity, the fragment and the same wasShown reference to
 * HomeFragment.navigateHomeOnce, and cancelling during the wait skips the call.
 */
package app.ui.callbacks

import androidx.fragment.app.FragmentActivity
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun homeDelayedCoroutine(wasShown: Ref.BooleanRef, fragment: HomeFragment, activity: FragmentActivity?) {
    delay(300L)
    HomeFragment.navigateHomeOnce(activity, fragment, wasShown)
}
