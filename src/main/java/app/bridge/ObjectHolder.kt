package app.bridge

import ads.AdCallback
import android.content.Context
import android.graphics.Shader
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdDelegate
import app.ads2.TimerListener
import app.tasks.MultiTaskAdapter
import com.airbnb.lottie.network.FileExtension
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.AbstractMap
import java.util.concurrent.ConcurrentHashMap

class ObjectHolder : AdCallback {

    // Selects which of the behaviours below this instance serves.
    @JvmField
    val kind: Int

    @JvmField
    var value: Any?

    /**
     * Every other constructor ends here or sets the same two fields. kind decides which interface
     * methods may be called, because value is cast to the type that method expects.
     */
    constructor(value: Any?, kind: Int) : super() {

        this.kind = kind

        this.value = value
    }

    constructor(o: Shader) : this(o, 10)

    constructor(o: AbstractMap<*, *>) : this(o, 5)

    constructor(o: LocalChatRepositoryImpl) : this(o, 29)

    /**
     * The default value depends on kind: 15 gets AdDelegate(12), 28 gets an empty list, and any
     * other kind gets an empty ConcurrentHashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        value = when (kind) {
            15 -> AdDelegate(12)
            28 -> ArrayList<Any?>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    constructor(root: ConstraintLayout, button: Button, button1: Button) : this(root, 22)

    /**
     * This changes the order of the caller's own buffer object, because the same buffer is stored
     * as value.
     */
    constructor(buffer: ByteBuffer) : this(buffer, 17) {
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    fun getShader(flag: Boolean): Shader {
        return value as Shader
    }

    fun onAdShowStarted() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.1")
        (value as TimerListener?)?.onAdShown()
    }

    override fun onCleared() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.2")
        (value as TimerListener?)?.onAdNull()
    }

    fun onAdDismissed() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.3")
        (value as TimerListener?)?.onAdDismissed()
    }

    fun getRoot(): View {
        return (value as ConstraintLayout)
    }

    fun getNetworkCacheDir(): File {
        val adapter = value as MultiTaskAdapter
        val file = File((adapter.target as Context).cacheDir, "lottie_network_cache")
        // A plain file at the cache path would block mkdirs, so it is deleted first.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        return false
    }

    @Throws(IOException::class)
    fun writeTempCacheFile(url: String, stream: InputStream, extension: FileExtension): File {
        val fileName = cacheFileName(url, extension, true)
        val file = File(getNetworkCacheDir(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    companion object {

        // Long names are replaced by their MD5 hex so "lottie_cache_" + name + suffix fits in 255 characters.
        @JvmStatic
        fun cacheFileName(url: String, extension: FileExtension, temp: Boolean): String {
            var suffix = extension.extension
            if (temp) {
                suffix = ".temp" + suffix
            }
            var name = url.replace(Regex("\\W+"), "")
            // 242 leaves room for the 13-character prefix. For example, ".temp.json" (10
            // characters) allows 232, and 13 + 232 + 10 = 255.
            val maxLength = 242 - suffix.length
            if (name.length > maxLength) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5 the name is simply cut to the limit.
                    name = name.substring(0, maxLength)
                    return "lottie_cache_" + name + suffix
                }
                // The bytes come from the platform default charset, so the same URL can hash
                // differently where that default differs. The hex result is always 32 characters.
                val bytes = digest.digest(name.toByteArray(Charset.defaultCharset()))
                val builder = StringBuilder()
                for (index in bytes.indices) {
                    builder.append(String.format("%02x", bytes[index]))
                }
                name = builder.toString()
            }
            return "lottie_cache_" + name + suffix
        }
    }
}
