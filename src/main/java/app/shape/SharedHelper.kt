/*
 * Bundles unrelated callback implementations in one class. The constructor's type is read only by
 * fromIndex, to pick one of three enum tables, and the secondary constructors fix it at 10 or 29,
 * which both reach the last table. Several interface methods throw UnsupportedOperationException
 * or do nothing, and the rest work on their own. The three subtitle methods share one set of nine
 * MIME types. Shared state lives outside the class, in NtpClock's offset and flag guarded by two
 * locks and in FacebookSettings.replacements.
 */
package app.shape

import app.ads.BillingContextProvider
import app.bitmap.BitmapTarget
import app.bridge.HttpResponseWrapper
import app.bytes.ByteSlicer
import app.cache.FileCache
import app.codec.EncodeOptions
import app.codec.EncodeSource
import app.codec.ResourceEncoder
import app.component.ComponentHandler
import app.data.ConfirmationData
import app.data.PurchaseCallable
import app.database.ContextUtils
import app.decode.DecodeCallbacks
import app.engine.ResourceHandle
import app.events.EventNameBuilder
import app.extractor.ExtractorOutput
import app.extractor.SessionTimeListener
import app.extractor.TrackHandle
import app.facebook.FacebookContextProvider
import app.facebook.LoggingBehavior
import app.gif.GifFrameSource
import app.gif.GifImage
import app.graphics.IncludedLayoutBinding
import app.loader.LoadTask
import app.media.MediaHandler
import app.profile.InstallDiagnostics
import app.proto.EnumLookup
import app.proto.ProtoEnumMap
import app.receiver.FacebookSettings
import app.subtitle.SubtitleParser
import app.subtitle.SubtitleParserProvider
import app.subtitle.dvb.DvbSubtitleParser
import app.subtitle.ssa.SsaSubtitleParser
import app.subtitle.subrip.SubripSubtitleParser
import app.subtitle.ttml.TtmlSubtitleParser
import app.subtitle.tx3g.Tx3gSubtitleParser
import app.time.NtpClock
import app.util.BufferUtils
import app.writer.CacheTarget
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.b0_2
import ads_mobile_sdk.d72
import ads_mobile_sdk.kv
import ads_mobile_sdk.us0
import com.facebook.login.j_2
import com.funsol.iap.billing.helper.billingPrefernces.PurchaseDatabase_Impl
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import io.bidmachine.media3.common.b_2
import io.bidmachine.x0_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.Provider
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.ScheduledExecutorService
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.withContext

// type selects which enum table fromIndex reads
class SharedHelper(val type: Int) : LoadTask, ExtractorOutput, InstallDiagnostics, ByteSlicer, FileCache,
    DecodeCallbacks, MediaHandler, ResourceEncoder, ProtoEnumMap, EnumLookup, SubtitleParserProvider,
    ComponentHandler {

    /**
     * Fails on every call, as endTracks and onEvent do, so no track can be registered through this
     * class.
     */
    override fun track(id: Int, trackType: Int): TrackHandle? {
        throw UnsupportedOperationException()
    }

    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    override fun onBoundsObtained() {
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    companion object {
        /**
         * Stamps the wall-clock time in milliseconds and the given id, and gives the other five
         * keys empty strings, so keys 0 to 6 are all present.
         */
        @JvmStatic
        fun newAuthLoggerBundle(loggerId: String): Bundle {
            val executor: ScheduledExecutorService = j_2.c
            val bundle = Bundle()
            bundle.putLong("1_timestamp_ms", System.currentTimeMillis())
            bundle.putString("0_auth_logger_id", loggerId)
            bundle.putString("3_method", "")
            bundle.putString("2_result", "")
            bundle.putString("5_error_message", "")
            bundle.putString("4_error_code", "")
            bundle.putString("6_extras", "")
            return bundle
        }

        /**
         * Connects before returning, so malformed-URL, DNS and socket failures surface here as
         * IOException; a scheme that does not give an HttpURLConnection fails the cast instead.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun openConnection2(url: String): HttpResponseWrapper {
            val connection = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection)
            connection.requestMethod = "GET"
            connection.connect()
            return HttpResponseWrapper(connection)
        }

        @JvmStatic
        fun logMessage(behavior: LoggingBehavior, tag: String, string: String) {
            logInternal(behavior, tag, string)
        }

        @JvmStatic
        fun logFormatted(behavior: LoggingBehavior, tag: String, format: String, vararg args: Any?) {
            FacebookContextProvider.isLoggingEnabled(behavior)
        }

        @JvmStatic
        fun logInternal(behavior: LoggingBehavior, tag: String, string: String) {
            FacebookContextProvider.isLoggingEnabled(behavior)
        }
    }

    override fun onEvent(listener: SessionTimeListener?) {
        throw UnsupportedOperationException()
    }

    /**
     * Buffers the whole body before decoding it as UTF-8, so a multi-byte character split between
     * chunks stays intact. A 2500-byte body reads 1024, 1024 and 452 bytes, then -1 ends the loop,
     * as a read of 0 would.
     */
    @Throws(IOException::class)
    fun readResponse(httpURLConnection: HttpURLConnection): String {
        // Read before the try, so a failure here leaves nothing to close; HttpURLConnection throws
        // at this point for error statuses.
        val inputStream = httpURLConnection.inputStream
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        try {
            byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val read = inputStream.read(buffer)
                if (read <= 0) {
                    break
                }
                byteArrayOutputStream.write(buffer, 0, read)
            }
            return String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8)
        } finally {
            // Closing errors are ignored
            byteArrayOutputStream?.let { runCatching { it.flush() } }
            byteArrayOutputStream?.let { runCatching { it.close() } }
            runCatching { inputStream.close() }
        }
    }

    /**
     * Fixes type at 10 and throws GeneralSecurityException when
     * BillingContextProvider.isCompatible(1) is false; a null or empty key then makes
     * SecretKeySpec throw IllegalArgumentException.
     */
    @Throws(GeneralSecurityException::class)
    constructor(key: ByteArray?, provider: Provider?) : this(10) {
        if (!BillingContextProvider.isCompatible(1)) {
            throw GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available")
        }
        SecretKeySpec(key, "AES")
    }

    /**
     * Ignores both arguments; type 29, like 10, makes fromIndex use the d72 table.
     */
    constructor(data: ConfirmationData?, fragment: b0_2?) : this(29)

    /**
     * Code 9 and unlisted values log an empty message. Codes 6 to 8 go to the error log with
     * serializable cast to Throwable, so it must be a Throwable or null; for example, 7 with an
     * IOException logs RESULT_IO_EXCEPTION and its stack trace.
     */
    override fun logResult(result: Int, serializable: Serializable?) {
        val str = when (result) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (result == 6 || result == 7 || result == 8) {
            Log.e("ProfileInstaller", str, serializable as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
    }

    /**
     * The end index is offset plus length, so offset 4 and length 3 copy indexes 4 to 6; an end
     * past the array pads the copy with zeros, and a negative length throws.
     */
    override fun copyRange(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    /**
     * For type 23, index 3 gives FORMAT_REWARDED and any index outside 0 to 8 gives UNRECOGNIZED;
     * type 24 falls back to kv.UNRECOGNIZED, and every other type falls back to
     * d72.USER_POPULATION_UNSPECIFIED.
     */
    override fun fromIndex(index: Int): Enum<*>? {
        return when (type) {
            23 -> when (index) {
                0 -> us0.FORMAT_UNKNOWN
                1 -> us0.FORMAT_BANNER
                2 -> us0.FORMAT_INTERSTITIAL
                3 -> us0.FORMAT_REWARDED
                4 -> us0.FORMAT_REWARDED_INTERSTITIAL
                5 -> us0.FORMAT_APP_OPEN
                6 -> us0.FORMAT_NATIVE
                7 -> us0.FORMAT_ICON
                8 -> us0.FORMAT_SWIPEABLE_INTERSTITIAL
                else -> null
            } ?: us0.UNRECOGNIZED
            24 -> kv.a(index) ?: return kv.UNRECOGNIZED
            else -> d72.a(index) ?: return d72.USER_POPULATION_UNSPECIFIED
        }
    }

    override fun writeTo(source: EncodeSource?, target: CacheTarget?) {
    }

    override fun getCacheFile(source: EncodeSource?): File? {
        return null
    }

    override fun onBitmap(target: BitmapTarget?, bitmap: Bitmap?) {
    }

    override fun cancelLoad() {
    }

    override fun getEncodingType(options: EncodeOptions?): Int {
        return 1
    }

    /**
     * Any data other than a GifImage with a GifFrameSource loader throws a ClassCastException that
     * is not caught. The read-only duplicate leaves the decoder buffer's position untouched. Only
     * IOException becomes false, with a warning when the tag allows level 5 (WARN).
     */
    override fun encodeTo(data: Any?, file: File?, options: EncodeOptions?): Boolean {
        val image = ((data as ResourceHandle<*>).get() as GifImage)
        return try {
            BufferUtils.writeToFile((image.state.frameLoader as GifFrameSource).decoder.data.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    /**
     * Objects.equals makes a null MIME type return false; the nine types must match those of
     * getSubtitleType and createDecoder, which throw on anything else.
     */
    override fun isSubtitleMime(format: b_2): Boolean {
        val mimeType = format.n
        return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt") || Objects.equals(
            mimeType,
            "application/x-mp4-vtt"
        ) || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(
            mimeType,
            "application/x-quicktime-tx3g"
        ) || Objects.equals(mimeType, "application/pgs") || Objects.equals(
            mimeType,
            "application/vobsub"
        ) || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml")
    }

    /**
     * text/vtt, text/x-ssa, subrip and ttml give 1 and the other five types give 2, so
     * application/pgs yields 2; null or unknown types throw.
     */
    override fun getSubtitleType(format: b_2): Int {
        val mimeType = format.n
        return when (mimeType) {
            "application/dvbsubs", "application/pgs", "application/x-mp4-vtt" -> 2
            "text/vtt" -> 1
            "application/x-quicktime-tx3g" -> 2
            "text/x-ssa" -> 1
            "application/vobsub" -> 2
            "application/x-subrip", "application/ttml+xml" -> 1
            else -> throw IllegalArgumentException(
                EventNameBuilder.concat(
                    "Unsupported MIME type: ",
                    mimeType
                )
            )
        }
    }

    /**
     * Only the dvbsubs, x-ssa, vobsub and tx3g parsers receive the format's initialization data;
     * the other five are built without it.
     */
    override fun createDecoder(format: b_2): SubtitleParser {
        val mimeType = format.n
        val initializationData = format.q
        return when (mimeType) {
            "application/ttml+xml" -> TtmlSubtitleParser()
            "application/x-subrip" -> SubripSubtitleParser()
            "application/dvbsubs" -> DvbSubtitleParser(initializationData)
            "text/x-ssa" -> SsaSubtitleParser(initializationData)
            "text/vtt" -> ConfirmationData(28)
            "application/vobsub" -> IncludedLayoutBinding(initializationData)
            "application/pgs" -> IncludedLayoutBinding(16)
            "application/x-mp4-vtt" -> x0_2(2)
            "application/x-quicktime-tx3g" -> Tx3gSubtitleParser(initializationData)
            else -> throw IllegalArgumentException(
                EventNameBuilder.concat(
                    "Unsupported MIME type: ",
                    mimeType
                )
            )
        }
    }

    // Loads the time offset only once
    override fun load() {
        // loaderLock keeps concurrent callers from loading twice, while valueLock is held only for
        // the flag check and the final write, not during loadTimeOffsetMs. The offset is stored
        // before the flag, and if loading throws, the flag stays false so the next call retries.
        synchronized(NtpClock.loaderLock) {
            val valueLock = NtpClock.valueLock
            synchronized(valueLock) {
                if (NtpClock.isInitialized) {
                    return
                }
            }
            val offsetMs = NtpClock.loadTimeOffsetMs()
            synchronized(valueLock) {
                SystemClock.elapsedRealtime()
                NtpClock.elapsedRealtimeOffsetMs = offsetMs
                NtpClock.isInitialized = true
            }
        }
    }

    /**
     * When the database is open and already in a transaction, the callable runs in the current
     * coroutine; otherwise it runs under the transaction context from ContextUtils. Either way its
     * result is returned.
     */
    suspend fun runInTransaction(database: PurchaseDatabase_Impl, inTransaction: Boolean, callable: PurchaseCallable): Any? {
        if (database.isOpenInternal() && database.inTransaction()) {
            return callable.call()
        }
        val context = ContextUtils.getTransactionContext(database, inTransaction)
        return withContext(context) {
            callable.call()
        }
    }

    /**
     * Maps the token to ACCESS_TOKEN_REMOVED in FacebookSettings.replacements, so repeating a
     * token overwrites its entry; both blocks lock this, so the inner one just re-enters the same
     * monitor.
     */
    fun redactAccessToken(accessToken: String) {
        synchronized(this) {
            FacebookContextProvider.isLoggingEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
            synchronized(this) {
                FacebookSettings.replacements[accessToken] = "ACCESS_TOKEN_REMOVED"
            }
        }
    }
}
