// Stand-in for the media3 copy's audio renderer and its event dispatcher: only the members this code calls.
package audio

import android.os.Handler

/** Posts audio events to [listener] on [handler]; without a handler no event is delivered. */
open class AudioEventDispatcher(@JvmField val handler: Handler?, @JvmField val listener: ((Int, Any?) -> Unit)?)

open class AudioRendererImpl(@JvmField val eventDispatcher: AudioEventDispatcher)

/** Delivers audio event [code] (8 audio sink error) with its payload to the dispatcher's listener. */
class AudioEventTask(private val dispatcher: AudioEventDispatcher, private val payload: Any?, private val code: Int) : Runnable {
    override fun run() {
        dispatcher.listener?.invoke(code, payload)
    }
}
