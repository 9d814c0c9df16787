// Stand-in for the media player's asynchronous MediaCodec adapter: only the members this code calls.
package mediacodec

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.HandlerThread
import android.view.Surface
import java.io.IOException
import playback.CodecExtension
import util.ArrowViews

class CodecInfo(@JvmField val name: String, @JvmField val detachedSurfaceSupported: Boolean)

interface HandlerThreadSupplier {
    fun get(): HandlerThread
}

interface FilteredLoader {
    @Throws(IOException::class)
    fun createAdapter(configuration: ArrowViews): CodecAdapter
}

/** Queues input buffers to the codec from its own thread. */
class BufferEnqueuer(private val codec: MediaCodec, private val thread: HandlerThread) {
    fun start() = thread.start()
    fun shutdown() {
        thread.quit()
    }
}

class CodecAdapter(
    private val codec: MediaCodec,
    private val callbackThread: HandlerThread,
    private val enqueuer: BufferEnqueuer,
    private val extension: CodecExtension?,
) {
    private var started = false

    fun release() {
        try {
            if (started) {
                enqueuer.shutdown()
                callbackThread.quit()
            }
        } finally {
            codec.release()
        }
    }

    companion object {
        @JvmStatic
        fun initialize(adapter: CodecAdapter, format: MediaFormat?, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            // Unlike media3's asynchronous adapter, this stub never registers a MediaCodec
            // callback before configuring, so no buffer events reach the callback thread.
            adapter.callbackThread.start()
            adapter.started = true
            adapter.codec.configure(format, surface, crypto, flags)
            adapter.enqueuer.start()
            adapter.codec.start()
        }
    }
}
