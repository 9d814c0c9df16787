/*
 * Inflates the always-on guide layout with no parent and keeps its root and close button. Unlike
 * the other bindings here, it does not implement ViewBinding.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.safevpn.R

/** Binding of res/layout/always_on_anim.xml: the always-on / kill-switch guide screen and its close button. */
class AlwaysOnAnimBinding(val root: ConstraintLayout, val actionButton: Button) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AlwaysOnAnimBinding {
            // With a null parent nothing is attached. The cast throws ClassCastException if the
            // layout root is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.always_on_anim, null, false) as ConstraintLayout
            return AlwaysOnAnimBinding(root, root.findViewById(R.id.actionButton))
        }
    }
}
