/*
 * Adapts many unrelated callbacks and helpers onto one class. Each instance holds a single target
 * object and a kind code, and each interface method or helper casts target to the type its role
 * expects before forwarding to it. The constructors and companion factories decide the pairing, so
 * a caller must only invoke the methods of the role it built. Any other call fails with a
 * ClassCastException, or does nothing for the empty overrides. Roles span placeholder and
 * fullscreen ad events, scroll flinging, image loading, interstitial bookkeeping in shared static
 * state, daily data reset, storage stats, frame-metrics unregistering, keyboard hiding and chat
 * persistence.
 */
package app.ads

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.StatFs
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.NestedScrollView
import androidx.datastore.preferences.protobuf.l0_2
import app.codec.ContextCodecFactory
import com.google.android.gms.dynamic.ObjectWrapper
import app.values.ValueFactory
import app.ads2.InterstitialAds
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.chat_ai.Role
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import de.blinkt.openvpn.core.A_2
import gam.adapter.SwitchCallback
import io.bidmachine.AdRequest
import io.bidmachine.J0_2
import io.bidmachine.T0_2
import io.bidmachine.ViewAdObject
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import app.navigation.NavigationHelper
import app.contextutil.ContextUtils
import app.analytics.AnalyticsLogger
import app.hostcontext.DialogContextFinder
import app.dialog.DialogContextHolder
import app.display.DisplayUtils
import app.display.MainThread
import app.display.SwitchTask
import app.interstitial.LoadedInterstitial
import app.creativedata.PlaceholderSource
import app.creativedata.CreativeError
import app.creativedata.PlaceholderData
import app.creative.CreativeListener
import app.creative.CreativeView
import app.creative.CreativeSession
import app.clicks.ClickCallback
import app.loader.DataLoader
import app.loader.DataLoaderFactory
import app.loader.FetcherFactory
import app.loader.CachedDataLoader
import app.loader.UriDataLoader
import app.loader.DataCache
import app.loader.ExpiringCache
import app.loader.LoaderRegistry
import app.placeholder.PlaceholderController
import app.placeholder.PlaceholderTask
import app.launch.UiExecutor
import app.launch.UrlLauncher
import app.task.DispatchTask
import app.fullscreen.FullscreenAdListener
import app.failure.AdFailure
import app.errors.RequestError
import app.errors.ErrorMapper
import app.adload.InterstitialLoadListener
import app.adload.AdLoadError
import app.storage.StorageStats
import app.factory.FrameMetricsTracker
import app.metrics.FrameMetricsListener
import app.mapper.LabelDataMapper
import app.events.AdEventCallback
import app.fling.FlingTarget
import app.visibility.VisibilityCallback
import app.listeners.PlaceholderListener

/**
 * target is mutable and never checked against kind. kind is read only by createLoader to pick a
 * loader; every other method relies on target alone.
 */
class AdDelegate(
    var target: Any?,
    // Selects which of the roles below this instance serves.
    val kind: Int,
) : CreativeListener, InterstitialLoadListener, VisibilityCallback, DataLoaderFactory, FetcherFactory, AdEventCallback,
    FlingTarget, J0_2, PlaceholderListener {

    companion object {
        /**
         * Holds the single instance last produced by ofUuid; it is replaced whenever a different
         * UUID is requested.
         */
        var cachedInstance: AdDelegate? = null

        fun ofUuid(value: UUID): AdDelegate? {
            val current = cachedInstance
            // A null cache or a target UUID unequal to value builds a fresh kind-23 instance.
            // Calling twice with the same UUID returns the same object, and a third call with
            // another UUID replaces it. The cast assumes cachedInstance holds a UUID target.
            if (current == null || (current.target as UUID) != value) {
                cachedInstance = AdDelegate(target = value, kind = 23)
            }
            return cachedInstance
        }

        fun ofCollectionItem(
            rowIndex: Int, rowSpan: Int,
            colIndex: Int, colSpan: Int,
            selected: Boolean,
        ): AdDelegate {
            // Always creates a new instance. The heading argument of CollectionItemInfo.obtain is
            // fixed to false, so only selection varies besides the row and column spans.
            return AdDelegate(
                target = AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex, rowSpan,
                    colIndex, colSpan,
                    false, selected,
                ),
                kind = 19,
            )
        }

        fun fromCode(code: Int): AdDelegate {
            // Wraps the created value in an ObjectWrapper before storing it as target.
            return AdDelegate(target = ObjectWrapper.wrap(ValueFactory.create(code)), kind = 15)
        }
    }

    constructor(request: PlaceholderSource) : this(target = request, kind = 20)

    constructor(context: Context) : this(
        target = ContextCodecFactory(context, 0.toByte()),
        kind = 9,
    )

    /**
     * Copying into a new HashMap before wrapping means later changes to the source map do not show
     * through, and the read-only wrapper rejects writes.
     */
    constructor(config: A_2) : this(
        target = Collections.unmodifiableMap(HashMap(config.a)),
        kind = 22,
    )

    constructor(labelDataMapper: LabelDataMapper) : this(target = labelDataMapper, kind = 5)

    constructor(prefs: SharedPreference) : this(target = prefs, kind = 24)

    constructor(repository: LocalChatRepositoryImpl) : this(target = repository, kind = 25)

    constructor(targetDir: File) : this(target = targetDir, kind = 29)

    /**
     * Chooses a default target per kind. For example, 26 gives an AtomicInteger at 0, 12 an
     * ExpiringCache(500L) and 11 a DataCache(7) that createLoader later reads. Kinds 14 and 8 get
     * null, and any kind not listed gets an AtomicBoolean set to false.
     */
    constructor(kind: Int) : this(
        target = when (kind) {
            26 -> AtomicInteger(0)
            14 -> null
            12 -> ExpiringCache(500L)
            6 -> FrameMetricsTracker(2)
            7 -> CreativeSession()
            8 -> null
            11 -> DataCache(7)
            else -> AtomicBoolean(false)
        },
        kind = kind,
    )

    override fun teardown() {
    }

    /**
     * Passes the controller's tag, the event name and an empty argument array to the helper first,
     * then posts a DispatchTask with code 20 to UiExecutor.
     */
    override fun onBrokenCreative(errorType: CreativeError) {
        val controller = target as PlaceholderController
        val listeners = arrayOfNulls<Any>(0)
        l0_2.a(controller.tag, "notifyBrokenCreativeEvent", false, *listeners)
        UiExecutor.post(DispatchTask(20, controller, errorType))
    }

    override fun onEvent(value: String) {
    }

    /**
     * Same steps as onDismissed. Both paths post the same PlaceholderTask with code 0, so a close
     * and a dismiss are handled alike.
     */
    override fun onClosed() {
        val controller = target as PlaceholderController
        val listeners = arrayOfNulls<Any>(0)
        l0_2.a(controller.tag, "notifyPlaceholderClosed", false, *listeners)
        UiExecutor.post(PlaceholderTask(controller, 0))
    }

    override fun onOpened() {
    }

    override fun onExpired(event: AdFailure) {
        (target as FullscreenAdListener).onAdExpired()
    }

    /**
     * Queues a SwitchTask with code 1 for the renderer through MainThread, and detaches both the
     * primary and secondary views within this call.
     */
    override fun release() {
        val renderer = (target as PlaceholderController).renderer
        MainThread.post(SwitchTask(1, renderer))
        DisplayUtils.detach(renderer.primaryView)
        DisplayUtils.detach(renderer.secondaryView)
    }

    /**
     * ErrorMapper converts the AdFailure first, so the listener receives the mapped error, not the
     * raw event; onShowFailed does the same.
     */
    override fun onLoadFailed(event: AdFailure) {
        val error = ErrorMapper.map(event)
        (target as FullscreenAdListener).onAdLoadFailed(error)
    }

    override fun onDismissed() {
        val controller = target as PlaceholderController
        val listeners = arrayOfNulls<Any>(0)
        l0_2.a(controller.tag, "notifyPlaceholderClosed", false, *listeners)
        UiExecutor.post(PlaceholderTask(controller, 0))
    }

    override fun e(result: io.bidmachine.j_2) {
        (target as AdRequest).processApiRequestSuccess(result)
    }

    override fun onRendered() {
        val placeholderData = (target as PlaceholderController).renderer
        placeholderData.refresh()
    }

    override fun onCompleted() {
    }

    override fun g(error: RequestError) {
        (target as AdRequest).processApiRequestFail(error)
    }

    override fun onShowFailed(event: AdFailure) {
        val error = ErrorMapper.map(event)
        (target as FullscreenAdListener).onAdShowFailed(error)
    }

    /**
     * Only kind 11 reuses the DataCache target set up by the kind constructor. Every other kind
     * returns a UriDataLoader wrapping this instance, and registry is ignored.
     */
    override fun createLoader(registry: LoaderRegistry): DataLoader {
        return when (kind) {
            11 -> CachedDataLoader(target as DataCache, 1)
            else -> UriDataLoader(this)
        }
    }

    /**
     * Requires a ContentResolver target, which only the primary constructor can supply; url
     * reaches the fetcher unchanged.
     */
    override fun createFetcher(url: Uri): com.bumptech.glide.load.data.DataFetcher<*> {
        return com.bumptech.glide.load.data.StreamLocalUriFetcher(target as ContentResolver, url)
    }

    override fun onPlaceholderData(placeholderData: PlaceholderData) {
    }

    /**
     * Prefers the node's attached context and falls back to the node's own context when that is
     * null. When no host context is found, nothing is shown.
     */
    override fun onShowPlaceholder(node: CreativeView, placeholderData: PlaceholderData) {
        val anchor = node.attachedContext()
        val dialogContext = DialogContextFinder.findHostContext(anchor ?: node.getContext(), node)
        if (dialogContext != null) {
            val holder = DialogContextHolder.contextRef
            ContextUtils.showPlaceholder(dialogContext, placeholderData)
        }
    }

    override fun onTrackerShown(): Boolean {
        // Returns whatever the view object's process callback reports; onTrackerImpression
        // forwards the same way without a result.
        val callback = (target as ViewAdObject).getProcessCallback()
        return callback.processVisibilityTrackerShown()
    }

    override fun onTrackerImpression() {
        val callback = (target as ViewAdObject).getProcessCallback()
        callback.processVisibilityTrackerImpression()
    }

    override fun onLoaded(node: CreativeView) {
        val listener = target as FullscreenAdListener
        (listener as T0_2).a(node)
    }

    /**
     * Returns the NestedScrollView's vertical scroll factor negated.
     */
    override fun getScrollFactor(): Float {
        return -(target as NestedScrollView).getVerticalScrollFactorCompat()
    }

    override fun stopFling() {
        (target as NestedScrollView).d.abortAnimation()
    }

    /**
     * A zero value returns false without touching any running fling. Otherwise the running fling
     * is stopped first, then the value is truncated toward zero: 12.9 becomes 12 and -3.7 becomes
     * -3. A value such as 0.4 passes the zero check yet forwards 0.
     */
    override fun startFling(consumed: Float): Boolean {
        if (consumed == 0.0f) {
            return false
        }
        stopFling()
        (target as NestedScrollView).k(consumed.toInt())
        return true
    }

    /**
     * Each of the three open methods reports the click to the listener before launching. They
     * differ in the launcher used and in the SwitchCallback code: 0, 1 or 2. This one passes url
     * as given, while the intent and browser variants pass it through UrlLauncher.prepareUrl.
     */
    override fun onOpenUrl(node: CreativeView, url: String, listener: ClickCallback) {
        val listenerCallback = target as FullscreenAdListener
        listenerCallback.onAdClicked()
        UrlLauncher.open(node.getContext(), url, SwitchCallback(listener, 0))
    }

    override fun onOpenIntentUrl(node: CreativeView, url: String, listener: ClickCallback) {
        val listenerCallback = target as FullscreenAdListener
        listenerCallback.onAdClicked()
        val context = node.getContext()
        val wrapper = SwitchCallback(listener, 1)
        val cache = UrlLauncher.linkCache
        UrlLauncher.intentOpener.open(context, UrlLauncher.prepareUrl(url), wrapper)
    }

    override fun onOpenBrowserUrl(node: CreativeView, url: String, listener: ClickCallback) {
        val listenerCallback = target as FullscreenAdListener
        listenerCallback.onAdClicked()
        val context = node.getContext()
        val wrapper = SwitchCallback(listener, 2)
        val cache = UrlLauncher.linkCache
        UrlLauncher.browserOpener.open(context, UrlLauncher.prepareUrl(url), wrapper)
    }

    override fun onShown() {
        (target as FullscreenAdListener).onAdShown()
    }

    override fun onClose() {
    }

    /**
     * Clears the shared interstitial slot and loading flag so no earlier ad is kept after a
     * failure, then logs the message and code. The target must be an Activity for the analytics
     * call.
     */
    override fun onAdFailedToLoad(adError: AdLoadError) {
        InterstitialAds.interstitialAd = null
        InterstitialAds.isAdLoading = false
        Log.i(
            "interstitial_ad_log",
            "onAdFailedToLoad: Interstitial Ad Failed to load with error " + adError.message + " and " + adError.code
        )
        AnalyticsLogger.logAdFailed(target as Activity, adError.message)
    }

    /**
     * The cast to LoadedInterstitial comes before any write, so an ad of another type throws
     * before the shared state changes. The load is reported under the "admob_inter" label.
     */
    override fun onAdLoaded(rawAd: Any) {
        val ad = rawAd as LoadedInterstitial
        InterstitialAds.interstitialAd = ad
        InterstitialAds.isAdLoading = false
        AnalyticsLogger.logAdLoaded(target as Activity, "admob_inter")
        Log.i("interstitial_ad_log", "onAdLoaded: Interstitial AD Loaded")
    }

    /**
     * Compares calendar dates in the device's default zone, not elapsed time. A last reset at
     * 23:50 and a call at 00:10 the next day fall on different dates, so the allowance is restored
     * after 20 minutes. If the stored time lies on a later date than now, nothing resets. Returns
     * true only when it wrote the new allowance and time.
     */
    fun resetDailyDataIfNeeded(): Boolean {
        val now = System.currentTimeMillis()
        val prefs = target as SharedPreference
        val lastResetTime = prefs.getLastResetTime()
        val lastResetDate = Instant.ofEpochMilli(lastResetTime).atZone(ZoneId.systemDefault()).toLocalDate()
        val today = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate()
        if (today.isAfter(lastResetDate)) {
            prefs.setRemainingData(NavigationHelper.DAILY_DATA_ALLOWANCE)
            prefs.setLastResetTime(now)
            return true
        }
        return false
    }

    fun getStorageStats(): StorageStats? {
        return try {
            // StatFs throws on a path it cannot read, and catching Throwable turns any such
            // failure into a null result.
            val stat = StatFs((target as File).getAbsolutePath())
            StorageStats(stat.getTotalBytes(), stat.getAvailableBytes())
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Removes only the first weak reference whose referent is event. Stopping right after the
     * removal keeps the ArrayList iterator from advancing past a structural change, which would
     * throw ConcurrentModificationException. The frame listener is removed from the window even
     * when no reference matched.
     */
    fun unregisterActivity(event: Activity) {
        val factory = target as FrameMetricsTracker
        @Suppress("UNCHECKED_CAST")
        val queue = factory.activityRefs as ArrayList<WeakReference<Activity>>
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val currentRef = iterator.next()
            if (currentRef.get() == event) {
                queue.remove(currentRef)
                break
            }
        }

        event.getWindow().removeOnFrameMetricsAvailableListener(factory.frameListener as FrameMetricsListener)
    }

    fun hideKeyboard() {
        // A null target makes this a no-op. Otherwise the soft keyboard is hidden for the view's
        // window token with no flags.
        val view = target as View? ?: return
        val imm = view.getContext().getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    // A chatId of -1 starts a new session; returns the session id, or -1 on failure.
    suspend fun insertChat(
        fromUser: Boolean,
        content: String,
        chatId: Long,
    ): Long {
        val repository = target as LocalChatRepositoryImpl
        return try {
            val now = System.currentTimeMillis()
            // Any id other than -1 is used as is. Only -1 creates a session, titled with the first
            // 30 characters of content (a 45-character message keeps its first 30) and dated with
            // US month abbreviations whatever the device locale.
            val sessionId = if (chatId != -1L) {
                chatId
            } else {
                val title = content.take(30)
                val date = SimpleDateFormat("dd MMM yyyy", Locale.US).format(now)
                val session = ChatSession(0L, now, title, date)
                repository.insertChatSession(session)
            }
            Log.d("INSERT_CHAT_TAG", "invoke: session id is $sessionId")
            val role = if (fromUser) Role.USER else Role.ASSISTANT
            // The message and a newly created session share the same timestamp now.
            val message = ChatMessage(0L, sessionId, role, content, now)
            repository.insertChatMessage(message)
            sessionId
        } catch (e: Exception) {
            Log.e("INSERT_CHAT_TAG", "invoke: " + e.message)
            -1L
        }
    }
}
