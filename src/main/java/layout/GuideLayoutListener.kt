package layout

import android.view.View
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * Retries the home guide once the root has been laid out (kind 1), then removes itself. The retry
 * is posted: during this callback the layout pass is not over (the view is not yet marked laid
 * out), so a retry from inside it would only wait for yet another layout.
 */
class GuideLayoutListener(private val fragment: NewUiHomeFragment, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v.removeOnLayoutChangeListener(this)
        v.post { if (fragment.isAdded) fragment.maybeShowGuide() }
    }
}
