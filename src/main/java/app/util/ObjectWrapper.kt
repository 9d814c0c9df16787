/*
 * Wraps one untyped target and serves many callback interfaces by casting that target to whatever
 * each method needs, so an instance suits only the methods matching its target, and methods
 * casting to another type throw ClassCastException. The track methods need Resources and build
 * media labels from a Format, feeding each piece through joinNonEmpty. Other methods apply insets,
 * write timer text into a view model, open a file channel, queue crash handling, insert into a map
 * and navigate from the home fragment.
 */
package app.util

import android.content.res.Resources
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.datastore.preferences.protobuf.l0_2
import app.ads.AdBannerView
import app.ads2.TimerListener
import app.crash.CrashController
import app.crash.TaskUtils
import app.crash.UncaughtExceptionTask
import app.errors.ErrorListener
import app.events.StateCallback
import app.inject.InstanceFactory
import provider.ValueProvider
import com.google.gson.JsonElement
import app.layout.InsetsTarget
import app.media.MimeTypeUtil
import app.media.TrackInfo
import app.navigation.NavigationHelper
import app.overlay.RewardTimerViewModel
import app.platform.PlatformInfo
import app.render.RenderCallback
import app.render.ScaleTypeSource
import app.requests.RequestParams
import app.selection.SelectionDecision
import app.selection.SelectionResult
import app.settings.SettingsSource
import app.storage.CachedStore
import app.storage.StoreSource
import app.tasks.MultiTaskAdapter
import app.text.SplitIterator
import app.text.SplitStrategy
import app.text.TextSplitter
import app.timer.TickListener
import app.transitions.NavAnimations
import app.viewtree.InsetsListener
import app.viewtree.ViewInsets
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.HomeFragment
import de.blinkt.openvpn.core.B_2
import io.bidmachine.media3.common.Format
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.channels.FileChannel
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeoutException

class ObjectWrapper(val target: Any) :
    ScaleTypeSource,
    InsetsListener,
    TimerListener,
    StateCallback,
    RenderCallback,
    InstanceFactory,
    B_2,
    TickListener,
    SplitStrategy {

    /**
     * Builds the target from a type code: 10 gives a plain Any, 11 a SparseArray, 19 a
     * single-thread executor, and any other code a LinkedHashMap, which is the only case
     * putElement accepts.
     */
    constructor(type: Int) : this(
        when (type) {
            10 -> Any()
            11 -> SparseArray<Any>()
            19 -> Executors.newSingleThreadExecutor()
            else -> LinkedHashMap<Any, Any>()
        }
    )

    /**
     * The target is the WeakReference, not the view, so this wrapper does not keep the banner
     * alive.
     */
    constructor(adView: AdBannerView) : this(WeakReference(adView))

    /**
     * The cast to Any selects the primary constructor instead of this one.
     */
    constructor(resources: Resources) : this(resources as Any)

    /**
     * Copies the left, top and right insets into the InsetsTarget, has it apply them, and returns
     * the insets unchanged.
     */
    override fun onApplyInsets(view: View, insets: ViewInsets): ViewInsets {
        val insetLeft = insets.getInsetLeft()
        val insetsTarget = this.target as InsetsTarget
        insetsTarget.insetLeft = insetLeft
        insetsTarget.insetTop = insets.getInsetTop()
        insetsTarget.insetRight = insets.getInsetRight()
        insetsTarget.applyInsets()
        return insets
    }

    override fun onFinished() {
    }

    override fun create(): Any {
        val value = (this.target as ValueProvider).provide()
        return CachedStore(value as StoreSource)
    }

    /**
     * A statSize of -1 means the descriptor is not a regular file, so it is closed before throwing
     * rather than left open; otherwise the channel comes from an AutoCloseInputStream that owns
     * the descriptor.
     */
    @Throws(IOException::class)
    override fun openChannel(): FileChannel =
        (this.target as ParcelFileDescriptor).run {
            if (statSize == -1L) {
                close()
                throw IllegalArgumentException("Not a file: $this")
            }
            ParcelFileDescriptor.AutoCloseInputStream(this).channel
        }

    /**
     * Formats seconds as two-digit hours, minutes and seconds: 3725 gives 01:02:05; hours are not
     * wrapped, so 360000 gives 100:00:00.
     */
    override fun onTick(seconds: Long) {
        val viewModel = this.target as RewardTimerViewModel
        // Retry until the formatted time replaces the value that was read.
        do {
            val state = viewModel.timerState
            val value = state.value
            val formatted = String.format(
                Locale.ENGLISH,
                "%02d:%02d:%02d",
                seconds / 3600L,
                seconds % 3600L / 60L,
                seconds % 60L,
            )
        } while (!state.compareAndSet(value, formatted))
    }

    /**
     * Joins the display-locale name of the track's language with its role-flag text, falling back
     * to the format's own label when both are empty, and to an empty string after that.
     */
    fun buildTrackLabel(trackFormat: Format): String {
        val language = trackFormat.language
        val languageName =
            if (TextUtils.isEmpty(language) || "und" == language) {
                ""
            } else {
                val locale = Locale.forLanguageTag(language)
                val displayLocale =
                    if (PlatformInfo.sdkInt >= 24) {
                        Locale.getDefault(Locale.Category.DISPLAY)
                    } else {
                        Locale.getDefault()
                    }
                val displayName = locale.getDisplayName(displayLocale)
                when {
                    TextUtils.isEmpty(displayName) ->
                        ""
                    else ->
                        try {
                            // Upper-cases only the first code point, so a surrogate pair stays
                            // whole: "english" becomes "English"; an index error keeps the name
                            // unchanged.
                            val firstCodePointEnd = displayName.offsetByCodePoints(0, 1)
                            displayName.substring(0, firstCodePointEnd).uppercase(displayLocale) +
                                displayName.substring(firstCodePointEnd)
                        } catch (e: IndexOutOfBoundsException) {
                            displayName
                        }
                }
            }
        var trackLabel = joinNonEmpty(languageName, buildRoleFlagsLabel(trackFormat))
        if (TextUtils.isEmpty(trackLabel)) {
            val label = trackFormat.label
            trackLabel =
                if (TextUtils.isEmpty(label)) {
                    ""
                } else {
                    label ?: ""
                }
        }
        return trackLabel
    }

    override fun iterator(splitter: TextSplitter, sequence: CharSequence): Iterator<*> =
        SplitIterator(this, splitter, sequence, 0)

    /**
     * Each tested roleFlags bit appends one resource string via joinNonEmpty, and the last string
     * is added if either bit in 0x440 is set; for roleFlags 6, bits 2 and 4 match and two strings
     * are joined.
     */
    fun buildRoleFlagsLabel(trackFormat: Format): String {
        val roleFlags = trackFormat.roleFlags
        val resources = this.target as Resources
        var label =
            if ((roleFlags and 2) != 0) resources.getString(2132017650)
            else ""
        if ((roleFlags and 4) != 0) {
            label = joinNonEmpty(label, resources.getString(2132017653))
        }
        if ((roleFlags and 8) != 0) {
            label = joinNonEmpty(label, resources.getString(2132017652))
        }
        return when {
            (roleFlags and 0x440) == 0 -> label
            else -> joinNonEmpty(label, resources.getString(2132017651))
        }
    }

    fun buildTrackName(trackFormat: Format): String {
        var trackType = MimeTypeUtil.trackTypeOf(trackFormat.sampleMimeType)
        val channelCount = trackFormat.channelCount
        val height = trackFormat.height
        val width = trackFormat.width
        // An unknown type (-1) is inferred in this order: a video codec gives 2, an audio codec
        // gives 1, a known width or height gives 2, no channel count and no sample rate keep -1,
        // anything else gives 1; no codecs with width 1280 gives 2.
        if (trackType == -1) {
            val codecs = trackFormat.codecs
            trackType =
                if (MimeTypeUtil.videoMimeTypeOf(codecs) != null) {
                    2
                } else if (MimeTypeUtil.audioMimeTypeOf(codecs) != null) {
                    1
                } else if (width != -1 || height != -1) {
                    2
                } else if (channelCount == -1 && trackFormat.sampleRate == -1) {
                    -1
                } else {
                    1
                }
        }
        val resources = this.target as Resources
        val bitrate = trackFormat.bitrate
        val concatenatedString =
            when (trackType) {
                // Type 2 joins role flags, dimensions when both are known, and bitrate in millions
                // (2500000 becomes 2.5); type 1 joins the language label, a channel-count string
                // and bitrate; other types use the language label alone.
                2 ->
                    joinNonEmpty(
                        buildRoleFlagsLabel(trackFormat),
                        if (width != -1 && height != -1) resources.getString(2132017649, width, height)
                        else "",
                        if (bitrate != -1) resources.getString(2132017647, bitrate / 1e6f)
                        else "",
                    )
                1 ->
                    joinNonEmpty(
                        buildTrackLabel(trackFormat),
                        when {
                            // Counts of 6 and 7 share one string, while 3 to 5 and anything above
                            // 8 use the else string, so 4 channels falls there.
                            channelCount == -1 || channelCount < 1 -> ""
                            channelCount == 1 -> resources.getString(2132017648)
                            channelCount == 2 -> resources.getString(2132017657)
                            channelCount == 6 || channelCount == 7 -> resources.getString(2132017659)
                            channelCount == 8 -> resources.getString(2132017660)
                            else -> resources.getString(2132017658)
                        },
                        if (bitrate != -1) resources.getString(2132017647, bitrate / 1e6f)
                        else "",
                    )
                else -> buildTrackLabel(trackFormat)
            }
        return when {
            // An empty result falls back to a string carrying the language, or to a generic string
            // when the language is null or blank after trimming characters up to space.
            concatenatedString.length == 0 -> {
                val language = trackFormat.language
                when {
                    language == null || language.trim { it <= ' ' }.isEmpty() ->
                        resources.getString(2132017661)
                    else ->
                        resources.getString(2132017662, language)
                }
            }
            else -> concatenatedString
        }
    }

    fun ignoreTrack(trackInfo: TrackInfo): SelectionDecision {
        // Only null checks; the decision does not depend on the details.
        trackInfo.details!!
        trackInfo.details!!
        // Returns NONE for every input whose details is non-null; a null details throws
        // NullPointerException at the !! check.
        return SelectionDecision.NONE
    }

    /**
     * Skips empty parts and merges the rest pairwise through a two-argument resource format: for
     * ("", "A", "B"), joined becomes "A" and then the formatted pair of "A" and "B".
     */
    fun joinNonEmpty(vararg parts: String): String {
        var joined = ""
        for (part in parts) {
            when {
                part.length <= 0 -> {}
                TextUtils.isEmpty(joined) -> joined = part
                else -> joined = (this.target as Resources).getString(2132017646, joined, part)
            }
        }
        return joined
    }

    /**
     * Target must be a CrashController; locking on it serializes concurrent calls, so one
     * exception is handled fully before the next begins.
     */
    fun handleUncaughtException(settingsSource: SettingsSource, thread: Thread, throwable: Throwable) {
        val controller = this.target as CrashController
        synchronized(controller) {
            val message =
                "Handling uncaught exception \"" + throwable + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            l0_2.q()
            val currentTimeMillis = System.currentTimeMillis()
            val queue = controller.workers.queue
            val exceptionTask =
                UncaughtExceptionTask(controller, currentTimeMillis, throwable, thread, settingsSource)
            // Chain the handling after the tasks already queued.
            val task = synchronized(queue.lock) {
                // Replacing tail under queue.lock keeps concurrent enqueues from chaining onto the
                // same tail and dropping one; the new task runs on queue.executor after the
                // earlier ones.
                queue.tail = queue.tail.continueWithTask(queue.executor, MultiTaskAdapter(exceptionTask, 6))
                queue.tail
            }
            try {
                // Blocks until the chained task ends; a timeout is logged as failing to fetch
                // settings, any other exception as a handling error, and neither is rethrown.
                TaskUtils.await(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Returns the key's previous value; a non-null previous value that is not a JsonElement throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun putElement(key: String, element: JsonElement): JsonElement? =
        (this.target as LinkedHashMap<String, Any?>).put(key, element) as JsonElement?

    override fun q() {
        // Navigates from home to settings only when the current back-stack entry is the mainMenu
        // destination; any exception from lookup or navigation is swallowed, leaving the call a
        // no-op.
        val fragment = this.target as HomeFragment
        try {
            val currentEntry = NavigationHelper.findController(fragment).currentBackStackEntry
            if (currentEntry != null &&
                currentEntry.destination.id == R.id.mainMenu) {
                NavigationHelper.findController(fragment).navigate(
                    R.id.action_homeFragment_to_settingFragment,
                    null,
                    NavAnimations.defaultOptions(),
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Same check and navigation as q.
     */
    override fun v() {
        val fragment = this.target as HomeFragment
        try {
            val currentEntry = NavigationHelper.findController(fragment).currentBackStackEntry
            if (currentEntry != null &&
                currentEntry.destination.id == R.id.mainMenu) {
                NavigationHelper.findController(fragment).navigate(
                    R.id.action_homeFragment_to_settingFragment,
                    null,
                    NavAnimations.defaultOptions(),
                )
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        // Always throws; the result is never built.
        @JvmStatic
        fun buildEmptyResult(
            params: RequestParams,
        ): SelectionResult {
            ErrorListener(29)
            HashMap<Any, Any>()
            throw NullPointerException()
        }
    }
}
