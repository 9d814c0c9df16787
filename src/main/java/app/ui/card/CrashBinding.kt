/*
 * Binds the crash screen, whose only looked-up child is its close button. inflate builds the tree
 * without a parent and delegates to bind. bind casts the root to ConstraintLayout and finds the
 * button by the id button.
 */
package app.ui.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import databinding.RequiredViews

/** Binding of res/layout/activity_crash.xml: the crash screen and its close button. */
class CrashBinding(private val rootView: ConstraintLayout, val button: Button) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CrashBinding =
            bind(inflater.inflate(R.layout.activity_crash, null as ViewGroup?, false))

        @JvmStatic
        fun bind(root: View): CrashBinding = CrashBinding(root as ConstraintLayout, RequiredViews.find(root, R.id.button))
    }
}
