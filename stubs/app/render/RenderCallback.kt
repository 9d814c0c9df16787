// Stand-in for an SDK's render/scale-type and file-channel source callbacks: only the members this code calls.
package app.render

import java.nio.channels.FileChannel

interface ScaleTypeSource

interface RenderCallback {
    fun openChannel(): FileChannel
}
