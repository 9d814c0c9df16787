// Stand-in for an ad SDK's banner view: only the members this code calls (it loads nothing).
package app.ads

import android.content.Context
import android.widget.FrameLayout

open class AdBannerView(context: Context) : FrameLayout(context)
