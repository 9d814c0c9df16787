// Stand-in for an ad SDK's native media view: only the members this code calls.
package mediaview

import android.content.Context
import android.widget.FrameLayout

open class NativeMediaView(context: Context) : FrameLayout(context) {
    @JvmField var nativeMediaData: Any? = null
    @JvmField var loading = false
    @JvmField var state = 0
    @JvmField var videoReady = false

    fun updateState(state: Int) {
        this.state = state
    }

    fun onVideoReady() {
        videoReady = true
        loading = false
    }
}
