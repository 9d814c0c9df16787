/*
 * Checks that clicking HomeDialogClickListener of kind 1 with a null view dismisses the fragment's
 * currentDialog.
 */
package app.ui.callbacks

import android.app.Dialog
import com.example.safevpn.ui.fragment.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeDialogClickListenerTest {
    @Test
    fun closeDismissesTheAwardDialog() {
        var dismissed = false
        val fragment = HomeFragment()
        fragment.currentDialog = object : Dialog(RuntimeEnvironment.getApplication()) {
            // Only records the call and skips Dialog's own dismiss, so nothing is ever shown.
            override fun dismiss() { dismissed = true }
        }
        HomeDialogClickListener(fragment, 1).onClick(null)
        assertTrue(dismissed)
    }
}
