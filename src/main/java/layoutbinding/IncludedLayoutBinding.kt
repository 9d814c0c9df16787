package layoutbinding

import android.view.View
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * Binding of res/layout/item_package.xml (0x7f0d014b): one installed app of the split tunnelling
 * list. kind is the layout code the adapter passes (14 for this row).
 */
class IncludedLayoutBinding(
    val kind: Int,
    private val rootView: ConstraintLayout,
    val packageIcon: ImageFilterView,
    val packageName: TextView,
    val packageSwitch: SwitchMaterial
) : ViewBinding {
    override fun getRoot(): View = rootView
}
