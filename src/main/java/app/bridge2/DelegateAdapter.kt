package app.bridge2

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ContentInfoCompat
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ads2.ResetAdFlagCoroutine
import app.ads2.RewardedAdManager
import app.adstate.AdFlags
import app.ui.listeners.CancelCallback
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.io.Serializable
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Shared adapter for many small callbacks; [kind] tells which role [delegate] plays.
 */
class DelegateAdapter : ViewBinding {

    /**
     * Selects which role this instance plays. Each method casts delegate to the type its role
     * expects, so calling a method that belongs to another kind fails with ClassCastException.
     */
    @JvmField
    val kind: Int

    @JvmField
    val delegate: Any

    constructor(delegate: Any, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * The fixed kind numbers tie each typed constructor to the methods that cast delegate back to
     * that type.
     */
    constructor(localChatRepository: LocalChatRepositoryImpl) : this(localChatRepository, 28)

    constructor(openHelper: SupportSQLiteOpenHelper) : this(openHelper, 7)

    // The kind decides which container backs the adapter.
    constructor(marker: Byte, kind: Int) : this(
        when (kind) {
            // marker is never read. It only keeps this overload apart from the (Any, Int)
            // constructor. Any kind not listed gets a HashSet.
            1 -> CopyOnWriteArrayList<Any?>()
            11 -> HashMap<Any?, Any?>().also { HashMap<Any?, Any?>() }
            12 -> ArrayDeque<Any?>()
            else -> HashSet<Any?>()
        },
        kind
    )

    /**
     * One slot per table, all starting at 0. increment and collect cast delegate back to this
     * flow.
     */
    constructor(size: Int) : this(MutableStateFlow(IntArray(size)), 24)

    /**
     * setUri, setExtras, setFlags and build all work on this one ContentInfo builder.
     */
    constructor(data: ClipData, source: Int) : this(ContentInfo.Builder(data, source), 20)

    companion object {
        // Volatile makes a write from one thread visible to readers on other threads.
        @Volatile
        @JvmField
        var instance: DelegateAdapter? = null

        // Checks that the card layout has all required children before wrapping it.
        @JvmStatic
        fun bind(view: View): DelegateAdapter {
            // The cast comes first, so a view that is not a card fails before any child lookup.
            val card = view as MaterialCardView
            // id always holds the child being checked, so the exception names the first missing
            // child. Later children are not looked up.
            var id = 2131362580
            if ((ViewBindings.findChildViewById<View>(view, 2131362580) as ImageView?) != null) {
                id = 2131363195
                if ((ViewBindings.findChildViewById<View>(view, 2131363195) as MaterialButton?) != null) {
                    id = 2131363355
                    if ((ViewBindings.findChildViewById<View>(view, 2131363355) as TextView?) != null) {
                        return DelegateAdapter(card, 23)
                    }
                }
            }
            // getResourceName throws Resources.NotFoundException if the id is unknown.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    fun onSplashDone() {
        // The flag is raised before the coroutine is launched with a 1000 ms value on the main
        // dispatcher.
        AdFlags.recentlyDismissed = true
        CoroutineScope(Dispatchers.Main).launch { ResetAdFlagCoroutine(1000L).run() }
        val callback = delegate as CancelCallback
        val handled = callback.flag
        MainActivity.rewardUser(callback.activity, handled, false)
        callback.callback.invoke(true)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun collect(collector: FlowCollector<IntArray>) {
        (delegate as MutableStateFlow<IntArray>).collect(collector)
    }

    // Bumps the version of every listed table, retrying until the swap succeeds.
    @Suppress("UNCHECKED_CAST")
    fun increment(tableIds: Set<Int>) {
        // An empty set returns without reading or writing the flow.
        if (!tableIds.isEmpty()) {
            var flow: MutableStateFlow<IntArray>
            var current: IntArray
            var updated: IntArray
            // A fresh array is built each time. The flow compares values with equals, and IntArray
            // equality is identity, so changing the old array in place would neither emit nor be
            // detected. If another thread swaps the value between the read and compareAndSet, the
            // loop starts again. For example, [3,0,5] with ids {0,2} becomes [4,0,6]. Ids outside
            // 0 until size are ignored.
            do {
                flow = delegate as MutableStateFlow<IntArray>
                current = flow.value
                val length = current.size
                updated = IntArray(length)
                for (i in 0 until length) {
                    updated[i] = if (tableIds.contains(i)) current[i] + 1 else current[i]
                }
            } while (!flow.compareAndSet(current, updated))
        }
    }

    fun build(): ContentInfoCompat {
        return ContentInfoCompat.toContentInfoCompat((delegate as ContentInfo.Builder).build())
    }

    fun onInstallResult(i: Int, p1: Serializable?) {
        // Code 9 and any unlisted code log an empty message.
        val s = when (i) {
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

        // Codes 6, 7 and 8 log at error level with p1 as the cause, so p1 must be a Throwable or
        // null for them. The result code is stored on the receiver in every case.
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", s)
        } else {
            Log.e("ProfileInstaller", s, p1 as Throwable?)
        }
        (delegate as ProfileInstallReceiver).resultCode = i
    }

    fun onCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    @Suppress("UNCHECKED_CAST")
    fun getCues(timeUs: Long): List<Any?> {
        // Every non-negative time returns the whole cue list. Negative times return an empty list.
        if (timeUs >= 0L) {
            return delegate as List<Any?>
        }
        return Collections.emptyList()
    }

    fun getEventTime(index: Int): Long {
        // There is exactly one event time, at 0.
        require(index == 0)
        return 0L
    }

    fun getEventTimeCount(): Int = 1

    fun getNextEventTimeIndex(timeUs: Long): Int {
        // A negative time is before the only event at index 0. Any other time has no next event,
        // so the result is -1.
        if (timeUs < 0L) {
            return 0
        }
        return -1
    }

    override fun getRoot(): View = delegate as MaterialCardView

    fun setUri(p0: Uri?) {
        (delegate as ContentInfo.Builder).setLinkUri(p0)
    }

    fun onRewardedImpression() {
        Log.d("rewarded_ad_log", "onRewardedAdImpression:  Impression received")
    }

    fun setExtras(bundle: Bundle?) {
        (delegate as ContentInfo.Builder).setExtras(bundle)
    }

    fun initialize() {
        // The manager is released before the callback is cancelled.
        RewardedAdManager.clearAdState()
        (delegate as CancelCallback).cancelAndNotify()
    }

    fun setFlags(flags: Int) {
        (delegate as ContentInfo.Builder).setFlags(flags)
    }
}
