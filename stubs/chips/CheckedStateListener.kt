// Stand-in for the chip group's checked-state listener: only the members this code calls.
package chips

import com.google.android.material.chip.ChipGroup

fun interface CheckedStateListener {
    fun onCheckedChanged(group: ChipGroup, list: ArrayList<*>)
}
