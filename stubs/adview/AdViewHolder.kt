// Stand-in for an ad SDK's ad view holder and refresh callback: only the members this code calls.
package adview

import android.view.View
import android.widget.ImageView

class AdViewHolder(@JvmField val adView: View?, @JvmField val iconView: ImageView?)

fun interface RefreshListener {
    fun refresh()
}
