package layout

import android.view.View
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/** Retries the home guide once the root has been laid out (kind 1), then removes itself. */
class GuideLayoutListener(private val fragment: NewUiHomeFragment, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v.removeOnLayoutChangeListener(this)
        fragment.maybeShowGuide()
    }
}
