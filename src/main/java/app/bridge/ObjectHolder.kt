/*
 * Wraps one object in `value` and lets it act as whichever callback, reader, converter or factory
 * the caller needs, choosing the behaviour through `kind`. Every method casts `value` to the type
 * its role expects, so a holder must be built with the right constructor before that method is
 * called. Only `onSuccess` reads `kind`, and a mismatch elsewhere fails with a
 * `ClassCastException`. The byte-reading methods share one `ByteBuffer` position, so each read or
 * skip moves the cursor for the next. The cache-file methods run in order: `writeTempCacheFile`
 * names its file with `cacheFileName`, then places it under `getNetworkCacheDir`.
 */
package app.bridge

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat
import adsdk.AdPhaseElements
import adsdk.ConsentGatheringListener
import adsdk.RequestError
import adstate.AdStatus
import adunit.AdUnit
import adunit.AdUnitTask
import android.content.Context
import android.content.res.Resources
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.l0_2
import ads.AdCallback
import app.ads.AdDelegate
import app.ads.bridge.ActionTask
import app.ads.bridge.AdPhaseController
import app.ads.bridge.AdPhaseListener
import app.ads.bridge.AdSession2
import app.ads2.ForceUpdateCallback
import app.ads2.TimerListener
import app.media.ShaderProvider
import app.receiver.ConsentHelper
import app.receiver.UriBuilder
import app.tasks.MultiTaskAdapter
import app.viewtree.ViewHelper
import androidx.viewbinding.ViewBinding
import chips.CheckedStateListener
import com.airbnb.lottie.network.FileExtension
import com.applovin.impl.U_2
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.ChipGroup
import com.google.firebase.perf.metrics.Counter
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter
import engine.JobProvider
import engine.PooledJob
import engine.ResourceHandle
import enums.EnumValues
import errors.ErrorListener
import factory.InstanceFactory
import image.ByteReader
import image.DrawableResource
import image.EndOfStreamException
import io.bidmachine.iab.vast.activity.e_2
import loaderimpl.DelegateLoader
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import options.LoadOptions
import perfproto.TraceRecord
import pool.PoolArgs
import requests.RequestHandler
import sdk.FacebookContextProvider
import text.StringUtils
import transcode.DrawableTranscoder
import utils.CallbackUtils
import utils.MainThread
import vasterrors.VastError
import vastlog.VastLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.AbstractMap
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class ObjectHolder : ShaderProvider,
    AdCallback,
    OnSuccessListener<Any?>,
    AdPhaseListener,
    CheckedStateListener,
    ErrorListener,
    LoaderFactory,
    ByteReader,
    DrawableTranscoder,
    ViewBinding,
    InstanceFactory,
    BannerAdListener {

    // Selects which of the behaviours below this instance serves.
    @JvmField
    val kind: Int

    /**
     * This is the wrapped object that every method casts. Nothing here checks it against `kind`,
     * so its type decides which methods can run without a cast failure.
     */
    @JvmField
    var value: Any?

    constructor(function: ForceUpdateCallback) : this(function, 4)

    /**
     * Each single-argument constructor passes a fixed kind code to this one. For example, a
     * `ForceUpdateCallback` is stored with kind 4 and a `Shader` with kind 10.
     */
    constructor(value: Any?, kind: Int) : super() {

        this.kind = kind

        this.value = value
    }

    constructor(source: ConsentGatheringListener) : this(source, 21)

    constructor(o: Shader) : this(o, 10)

    constructor(o: AbstractMap<*, *>) : this(o, 5)

    constructor(o: LocalChatRepositoryImpl) : this(o, 29)

    /**
     * The default value depends on kind: 15 gets AdDelegate(12), 20 gets a AccessibilityNodeProviderCompat bound to
     * this holder, 28 gets an empty list, and any other kind gets an empty ConcurrentHashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        value = when (kind) {
            15 -> AdDelegate(12)
            // `this` is handed to the provider before `value` has been assigned.
            20 -> AccessibilityNodeProviderCompat(this)
            28 -> ArrayList<Any?>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    /**
     * Builds a dialog `Uri` for `action` and stores it with kind 13. A null bundle is replaced by
     * an empty `Bundle`, so the builder always gets parameters.
     */
    constructor(bundle: Bundle?, action: String) {
        kind = 13
        val params = bundle ?: Bundle()
        // Each ordinal maps to one name: 1 gives "context_choose" and 2 gives "join_tournament".
        // Any other ordinal throws `NullPointerException`, so the list holds only those names.
        val ordinals = EnumValues.ordinals(2)
        val gamingActions = ArrayList<String>(ordinals.size)
        for (ordinal in ordinals) {
            val name: String
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw NullPointerException()
                }
                name = "join_tournament"
            } else {
                name = "context_choose"
            }
            gamingActions.add(name)
        }
        val uri: Uri
        // Actions in that list get the host produced by `U_2.q` and a bare "/dialog/" path. Any
        // other action, such as "share", gets `ConsentHelper.dialogAuthority()` with the path
        // `graphApiVersion()` + "/dialog/share".
        if (gamingActions.contains(action)) {
            uri = UriBuilder.build(
                U_2.q("%s", "format(format, *args)", 1, arrayOf<Any?>("fb.gg")),
                "/dialog/" + action,
                params
            )
        } else {
            uri = UriBuilder.build(
                ConsentHelper.dialogAuthority(),
                FacebookContextProvider.graphApiVersion() + "/dialog/" + action,
                params
            )
        }
        value = uri
    }

    /**
     * Only `root` is stored. The two buttons are not kept, and `getRoot` returns the root.
     */
    constructor(root: ConstraintLayout, button: Button, button1: Button) : this(root, 22)

    /**
     * On API 30 and above the view goes into a `ViewHelper` whose `view` field is also set. Below
     * that it goes into an `AdDelegate`. Both use code 18.
     */
    constructor(view: View) {
        kind = 19
        if (Build.VERSION.SDK_INT >= 30) {
            val helper = ViewHelper(view, 18)
            helper.view = view
            value = helper
        } else {
            value = AdDelegate(view, 18)
        }
    }

    /**
     * Byte order belongs to the buffer object, so the caller's buffer becomes big-endian as well.
     * `readUnsignedShort` builds its value high byte first on its own.
     */
    constructor(buffer: ByteBuffer) : this(buffer, 17) {
        buffer.order(ByteOrder.BIG_ENDIAN)
    }


    /**
     * `flag` is ignored, and the same stored `Shader` is returned every time.
     */
    override fun getShader(flag: Boolean): Shader {
        return value as Shader
    }


    /**
     * Returns early while any phase in the controller's queue is unfinished. Only when all are
     * finished, which an empty queue satisfies at once, does it call `finishLoading`. The listener
     * is told only if `state.complete(true)` returns true.
     */
    override fun onAdPhaseLoaded(adPhaseId: AdSession2) {
        val thisValue = value as AdPhaseController
        l0_2.a(thisValue.tag, "onAdPhaseLoaded (%s)", false, adPhaseId)
        for (adPhase in thisValue.phases as ConcurrentLinkedQueue<AdSession2>) {
            if (!adPhase.state.isFinished()) {
                return
            }
        }
        thisValue.finishLoading()
        if (thisValue.state.complete(true)) {
            thisValue.listener.q(thisValue)
        }
    }

    override fun onError(error: RequestError) {
        (value as RequestHandler).onFailure(error)
    }


    /**
     * A null handle yields null. `options` is unused.
     */
    override fun transcode(resource: ResourceHandle?, options: LoadOptions): ResourceHandle? {
        return resource?.let { handle -> DrawableResource((value as Resources), handle) }
    }




    /**
     * When `value` is null, only the log line runs.
     */
    override fun onAdShowStarted() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.1")
        (value as TimerListener?)?.onShowStarted()
    }


    /**
     * The first byte becomes the high byte, so 0x12 then 0x34 gives 0x1234 = 4660. If only one
     * byte remains, it is consumed before `EndOfStreamException` is thrown.
     */
    @Throws(EndOfStreamException::class)
    override fun readUnsignedShort(): Int {
        return (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()
    }

    override fun onAdShowCompleted() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.2")
        (value as TimerListener?)?.onShowCompleted()
    }


    /**
     * Copies the `Trace` in `value` into a `TraceRecord`: its name, timing, counters keyed by each
     * counter's name, subtraces, attributes and sessions.
     */
    fun toProto(): TraceRecord {
        val newBuilder = TraceRecord.newBuilder()
        newBuilder.setName((value as Trace).d)
        newBuilder.setStartTime((value as Trace).k.a)
        val trace = value as Trace
        newBuilder.setDuration(trace.k.b(trace.l))
        for (counter in (value as Trace).e.values as Collection<Counter>) {
            newBuilder.putCounter(counter.b.get(), counter.a)
        }
        val subtraces = (value as Trace).h
        if (!subtraces.isEmpty()) {
            for (subtrace in subtraces as ArrayList<Trace>) {
                // Each child trace gets its own holder with kind 16, so the recursion goes as deep
                // as the subtrace nesting.
                newBuilder.addSubtrace(ObjectHolder(subtrace, 16).toProto())
            }
        }
        newBuilder.putAllAttributes((value as Trace).attributes)
        val owner = value as Trace
        // The non-null sessions are copied while holding the lock on `owner.g`. The loop therefore
        // cannot read that list while other code changes it under the same lock, and the copy is
        // made read-only.
        val traceSessions: List<PerfSession> = synchronized(owner.g) {
            val collected = ArrayList<PerfSession>()
            for (session in owner.g as List<PerfSession?>) {
                if (session != null) {
                    collected.add(session)
                }
            }
            Collections.unmodifiableList(collected)
        }
        val sessionRecords = PerfSession.b(traceSessions)
        // When `PerfSession.b` returns null, the record gets no sessions.
        if (sessionRecords != null) {
            newBuilder.addAllSessions(sessionRecords.asList())
        }
        return newBuilder.build() as TraceRecord
    }


    /**
     * The failed session is first handed an `ActionTask` and removed from the controller. What
     * follows depends on whether the controller had already loaded and been shown.
     */
    override fun onAdPhaseFailToLoad(
        adSession: AdSession2,
        error: RequestError
    ) {
        val thisValue = value as AdPhaseController
        l0_2.a(thisValue.tag, "onAdPhaseFailToLoad (%s) - %s", true, adSession, error)
        l0_2.a(thisValue.tag, "removeAndDestroyAdPhaseController (%s)", false, adSession)
        CallbackUtils.deliver(adSession, ActionTask(thisValue, 3))
        thisValue.removePhase(adSession)
        val state = thisValue.state
        val wasLoaded = state.wasLoaded()
        val listener = thisValue.listener
        if (wasLoaded) {
            // After a show, the failure is delivered as a `RequestError` that names the cache
            // type, and the controller is released without being marked expired.
            if (state.shown.get()) {
                CallbackUtils.deliver(
                    RequestError("Fail to load after show (CacheType - " + thisValue.config.cacheType + ") - " + error),
                    ActionTask(thisValue, adSession)
                )
                thisValue.release()
                return
            }
            // The `compareAndSet` makes expiry happen once. A second failing phase sees true
            // already set and changes neither the status nor the ad unit.
            val compareAndSet = state.expired.compareAndSet(false, true)
            val expired = AdStatus.Expired
            if (compareAndSet) {
                state.setStatus(expired)
            }
            if (compareAndSet) {
                // The ad unit is reached through the weak reference in `listener.a`. If it has
                // been collected, `get` returns null and no one is notified.
                val adUnit = (listener.a as WeakReference<*>).get() as AdUnit?
                if (adUnit != null) {
                    val unitState = adUnit.state
                    // The ad unit has its own once-only flag. It is marked expired, and the expiry
                    // task is posted to the main thread, only on the first transition.
                    val unitExpired = unitState.expired.compareAndSet(false, true)
                    if (unitExpired) {
                        unitState.setStatus(expired)
                    }
                    if (unitExpired) {
                        l0_2.a(adUnit.tag, "notifyAdExpired", false)
                        MainThread.post(AdUnitTask(adUnit, 6))
                        return
                    }
                }
            }
        } else if (state.complete(false)) {
            listener.p(thisValue, error)
            return
        }
    }

    /**
     * The click is forwarded as a click and then an open, and only when
     * `VungleInterstitialAdapter.i` returns non-null.
     */
    override fun onAdClicked(baseAd: BaseAd) {
        val thisValue = (value as VungleInterstitialAdapter)
        if (VungleInterstitialAdapter.i(thisValue) != null) {
            VungleInterstitialAdapter.i(thisValue).onAdClicked(thisValue)
            VungleInterstitialAdapter.i(thisValue).onAdOpened(thisValue)
        }
    }

    override fun onAdDismissed() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.3")
        (value as TimerListener?)?.onDismissed()
    }

    /**
     * End, impression and start events are accepted and ignored.
     */
    override fun onAdEnd(baseAd: BaseAd) {
    }

    /**
     * The SDK error is converted with `getAdError` and logged as a warning before it is forwarded.
     * The same null check on `i` applies.
     */
    override fun onAdFailedToLoad(
        baseAd: BaseAd,
        vungleError: VungleError
    ) {
        val adError = VungleMediationAdapter.getAdError(vungleError)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val thisValue = (value as VungleInterstitialAdapter)
        if (VungleInterstitialAdapter.i(thisValue) != null) {
            VungleInterstitialAdapter.i(thisValue).onAdFailedToLoad(thisValue, adError)
        }
    }

    /**
     * A play failure is only logged and is not forwarded.
     */
    override fun onAdFailedToPlay(
        baseAd: BaseAd,
        vungleError: VungleError
    ) {
        val adError = VungleMediationAdapter.getAdError(vungleError)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    override fun onAdImpression(baseAd: BaseAd) {
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        val thisValue = (value as VungleInterstitialAdapter)
        if (VungleInterstitialAdapter.i(thisValue) != null) {
            VungleInterstitialAdapter.i(thisValue).onAdLeftApplication(thisValue)
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        val thisValue = (value as VungleInterstitialAdapter)
        if (VungleInterstitialAdapter.i(thisValue) != null) {
            VungleInterstitialAdapter.i(thisValue).onAdLoaded(thisValue)
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
    }


    /**
     * Kind 1 treats the result as a `String` for `RequestHandler.onResult`, so a null or
     * non-String result fails the cast. Every other kind, such as kind 4, passes the raw result to
     * the stored `ForceUpdateCallback`.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            1 -> (value as RequestHandler).onResult(o as String)
            else -> (value as ForceUpdateCallback).invoke(o)
        }
    }




    @Throws(EndOfStreamException::class)
    override fun readUnsignedByte(): Short {
        val byteBuffer = value as ByteBuffer
        if (byteBuffer.remaining() < 1) {
            throw EndOfStreamException()
        }
        // The mask turns a signed byte into 0..255, so byte -1 (0xFF) returns 255.
        return (byteBuffer.get().toInt() and 255).toShort()
    }


    /**
     * Copies up to `count` bytes to the start of `buffer`. With 3 bytes left and `count` 10, it
     * copies 3 and returns 3. It returns -1 whenever nothing can be copied, which includes a
     * `count` of 0.
     */
    override fun read(count: Int, buffer: ByteArray): Int {
        val byteBuffer = value as ByteBuffer
        val min = minOf(count, byteBuffer.remaining())
        if (min == 0) {
            return -1
        }
        byteBuffer[buffer, 0, min]
        return min
    }

    override fun getRoot(): View {
        return (value as ConstraintLayout)
    }

    /**
     * Multi-selection groups are ignored, and `list` is never read.
     */
    override fun onCheckedChanged(group: ChipGroup, list: ArrayList<*>) {
        // value holds the single-selection listener, which hears of the one checked chip.
        if (group.isSingleSelection) {
            (value as ChipGroup.OnCheckedChangeListener).onCheckedChanged(group, group.checkedChipId)
        }
    }

    /**
     * `T` is used as a queue of positions. Exactly two entries with the first larger than the last
     * are logged as a seek and the older one is dropped. At exactly 19 entries the oldest is
     * dropped if playback advanced. Otherwise `U` is raised, and at 3 a hang error goes to `q`
     * before the position is recorded.
     */
    fun onPlayProgress(progress: Float, duration: Int, position: Int) {
        val thisValue = (value as e_2)
        if (thisValue.T.size == 2 && (thisValue.T.first as Int) > (thisValue.T.last as Int)) {
            VastLogger.logError(thisValue.a, "Playing progressing error: seek")
            thisValue.T.removeFirst()
        }
        if (thisValue.T.size == 19) {
            val first = thisValue.T.first as Int
            val last = thisValue.T.last as Int
            VastLogger.logFormat(
                thisValue.a,
                "Playing progressing position: last=%d, first=%d)",
                last,
                first
            )
            if (last > first) {
                thisValue.T.removeFirst()
            } else {
                thisValue.U++
                if (thisValue.U >= 3) {
                    thisValue.q(VastError.create("Playing progressing error: video hang detected"))
                    return
                }
            }
        }
        try {
            thisValue.T.addLast(position)
            // Progress is reported only with a nonzero duration, a positive position and a
            // non-null `l`. It is reported only when it beats the best so far in `V`. For example,
            // duration 30500 and position 12100 give ceil(12.1) = 13, capped at 30, with a total
            // of 30. Any exception here is swallowed.
            if (duration != 0 && position > 0 && thisValue.l != null) {
                VastLogger.logFormat(thisValue.a, "Playing progressing percent: %s", progress)
                if (thisValue.V < progress) {
                    thisValue.V = progress
                    thisValue.l!!.i(progress, minOf(duration / 1000, Math.ceil((position / 1000.0f).toDouble())
                        .toInt()), duration / 1000)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * `registry` is unused. Each call wraps the stored `AdDelegate` in a new loader.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return DelegateLoader((value as AdDelegate))
    }


    /**
     * Each call builds a new `PooledJob` from the provider and elements held in the stored
     * `PoolArgs`.
     */
    override fun createLoader(): Any {
        val args = value as PoolArgs
        return PooledJob(
            (args.provider as JobProvider),
            (args.elements as AdPhaseElements)
        )
    }


    fun getNetworkCacheDir(): File {
        val adapter = value as MultiTaskAdapter
        val file = File((adapter.target as Context).cacheDir, "lottie_network_cache")
        // A plain file at this path is deleted so the directory can be made. The result of
        // `mkdirs` is not checked, so the returned directory may not exist.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * This and the next two methods ignore their arguments and always return null or false.
     */
    fun lookupAdapter(id: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    fun lookupFactory(id: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean {
        return false
    }


    override fun skip(l: Long): Long {
        val byteBuffer = value as ByteBuffer
        // The skip is clamped to what remains, so skipping 8 with 5 left advances 5 and returns 5.
        val min = minOf(byteBuffer.remaining().toLong(), l).toInt()
        byteBuffer.position(byteBuffer.position() + min)
        return min.toLong()
    }

    /**
     * The ".temp" form of the name is used. Data is copied in 1024-byte chunks, and
     * `FileOutputStream` truncates any file of the same name. The output is closed in the inner
     * `finally` and the input in the outer one, so both close even when a read or write throws.
     */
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
            // The 13-character prefix plus 242 makes 255. With a 10-character suffix, names over
            // 232 characters are replaced.
            val maxLength = 242 - suffix.length
            if (name.length > maxLength) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    name = name.substring(0, maxLength)
                    return StringUtils.concat("lottie_cache_", name, suffix)
                }
                val bytes = digest.digest(name.toByteArray(Charset.defaultCharset()))
                val builder = StringBuilder()
                // "%02x" prints each of the 16 digest bytes as two hex digits, negative bytes
                // included, so the name becomes 32 characters.
                for (index in bytes.indices) {
                    builder.append(String.format("%02x", bytes[index]))
                }
                name = builder.toString()
            }
            return StringUtils.concat("lottie_cache_", name, suffix)
        }
    }
}
