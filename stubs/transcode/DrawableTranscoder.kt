// Stand-in for an image loader's resource transcoder: only the members this code calls.
package transcode

import engine.ResourceHandle
import options.LoadOptions

/** Turns a decoded resource into the type asked for. */
interface DrawableTranscoder {
    fun transcode(resource: ResourceHandle?, options: LoadOptions): ResourceHandle?
}
