// Stand-in for an ad SDK's video loader and its listener: only the members this code calls.
package videoload

import android.net.Uri
import vast.VastVideoRequest

interface VideoLoadListener {
    fun onVideoLoaded(task: VideoLoadTask, videoFileUri: Uri, vastRequest: VastVideoRequest)

    fun onVideoNotLoaded(task: VideoLoadTask)
}

/** Loads the video of [request]; with no network here it reports "not loaded". */
open class VideoLoadTask(@JvmField val request: VastVideoRequest, @JvmField val listener: VideoLoadListener) : Runnable {
    override fun run() {
        listener.onVideoNotLoaded(this)
    }
}
