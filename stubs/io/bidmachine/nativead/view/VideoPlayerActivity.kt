// Stand-in for BidMachine's native-ad video player screen: only the members this code calls.
package io.bidmachine.nativead.view

import android.app.Activity

class VideoPlayerActivity : Activity() {
    /** Playback position the player starts at. */
    @JvmField var a: Long = 0
}
