// Stand-in for an ad SDK's native ad media data: only the members this code calls.
package nativead

import android.net.Uri
import vast.VastVideoRequest

open class MediaDataImpl {
    @JvmField var videoFileUri: Uri? = null
    @JvmField var vastRequest: VastVideoRequest? = null
}
