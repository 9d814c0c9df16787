/*
 * Routes many unrelated callback interfaces through one class: each instance holds one delegate
 * object plus an integer kind, and each callback casts the delegate to the type it needs and
 * forwards the work to it. The constructor fixes that pairing, so a given instance only serves the
 * callbacks whose cast matches its delegate; any other callback fails at the cast. MRAID
 * interstitial callbacks log, update the interstitial's loaded, failed, closed or shown state, and
 * then notify its listener. MRAID controller callbacks drive an MraidView. Other delegates are a
 * StringBuilder fed by tree-visit callbacks, a sheet dialog's insets, loader factories, a content
 * info builder, a single-cue timeline, an SQLite driver and a flow of per-table counters.
 */
package app.bridge2

import com.example.safevpn.R
import markup.MarkupElement
import markup.RawTextNode
import markup.ServerListPresenter
import markup.TextFragment

import strings.WhitespaceText

import tags.TagInfo

import traversal.TreeVisitor

import app.ads2.RewardedAdManager
import app.ads2.ResetAdFlagCoroutine
import app.ads2.TimerListener

import app.adstate.AdFlags

import colors.ColorHolder

import subtitle.CueTimeline

import checks.Checks

import mraid.MraidController
import mraid.MraidControllerListener
import mraid.MraidInterstitial
import mraid.MraidLog
import mraid.MraidOrientationProperties
import mraid.MraidView
import mraid.MraidViewListener
import mraid.MraidViews
import mraid.MraidWebView

import mraidutil.ActionCallback
import mraidutil.ViewHelpers

import adcore.AdError
import adcore.CacheControl

import widget.CloseableLayout

import privacy.PrivacySheetParams

import loaders.AssetFetcherSource
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceLoader
import loaders.UriContentLoader
import loaders.UriFetcherSource

import adview.AdViewHolder
import adview.RefreshListener

import viewtools.UiThread
import viewtools.ViewAction
import viewtools.ViewCleaner

import viewcompat.ContentInfoBuilder
import viewcompat.ContentPayload
import viewcompat.InsetsListener
import viewcompat.WindowInsetsState

import app.dispatch.ValueHolder

import compat.ContentInfoApi

import sheet.EdgeInsetsCallback
import sheet.SheetDialog

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteDriver

import androidx.room.driver.SupportSQLiteConnection

import androidx.sqlite.db.SupportSQLiteOpenHelper

import profile.InstallResultCallback

import crypto.CryptoEngine
import crypto.InstanceProvider

import binding.RootBinding

import impression.ImpressionListener

import ads.AdCallback

import views.ViewLookup

import settings.AppConfig

import appset.AppSetStore

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.profileinstaller.ProfileInstallReceiver
import kotlinx.coroutines.flow.FlowCollector

import app.ui.listeners.CancelCallback

import com.bumptech.glide.load.data.DataFetcher
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import java.io.InputStream
import java.io.Serializable
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

import javax.crypto.NoSuchPaddingException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Shared adapter for many small callbacks; [kind] tells which role [delegate] plays.
 */
class DelegateAdapter : TreeVisitor, InstallResultCallback, TimerListener, CueTimeline, SQLiteDriver,
    MraidViewListener, MraidControllerListener, InsetsListener, LoaderFactory, AssetFetcherSource,
    UriFetcherSource, InstanceProvider, RefreshListener, ContentInfoBuilder, RootBinding,
    ImpressionListener, AdCallback, OnSuccessListener<Any?> {

    /**
     * Selects the role only in createModelLoader; every other method relies on the runtime type of
     * delegate instead.
     */
    @JvmField
    val kind: Int

    /**
     * Each method casts this to the type it expects, so a callback sent to an adapter built for
     * another role throws ClassCastException.
     */
    @JvmField
    val delegate: Any

    constructor(delegate: Any, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Each typed constructor fixes the kind for its delegate type, so callers cannot mismatch the
     * two.
     */
    constructor(config: AppConfig) : this(config, 14)

    constructor(localChatRepository: LocalChatRepositoryImpl) : this(localChatRepository, 28)

    constructor(openHelper: SupportSQLiteOpenHelper) : this(openHelper, 7)

    // The kind decides which container backs the adapter.
    constructor(marker: Byte, kind: Int) : this(
        when (kind) {
            // The byte argument is never read; it only selects this overload. Kinds 1, 11, 12 and
            // 27 get the containers shown, and every other kind gets a HashSet.
            1 -> CopyOnWriteArrayList<Any?>()
            11 -> HashMap<Any?, Any?>().also { HashMap<Any?, Any?>() }
            12 -> ArrayDeque<Any?>()
            27 -> ColorHolder(6)
            else -> HashSet<Any?>()
        },
        kind
    )

    /**
     * One zero-filled counter per index, held in a StateFlow that increment updates and collect
     * exposes.
     */
    constructor(size: Int) : this(MutableStateFlow(IntArray(size)), 24)

    /**
     * Wraps a platform ContentInfo builder; setUri, setExtras, setFlags and build all act on this
     * same builder.
     */
    constructor(data: ClipData, source: Int) : this(ContentInfoApi.createBuilder(data, source), 20)

    companion object {
        @Volatile
        @JvmField
        var instance: DelegateAdapter? = null

        // Checks that the card layout has all required children before wrapping it.
        @JvmStatic
        fun bind(view: View): DelegateAdapter {
            // The children are checked in a fixed order, and id always holds the one being
            // checked. For example, if offerIcon is present but offerButton is missing, id stays
            // offerButton and the exception names that resource.
            val card = view as MaterialCardView
            var id = R.id.offerIcon
            if ((ViewLookup.findChild(R.id.offerIcon, view) as ImageView?) != null) {
                id = R.id.offerButton
                if ((ViewLookup.findChild(R.id.offerButton, view) as MaterialButton?) != null) {
                    id = R.id.textView28
                    if ((ViewLookup.findChild(R.id.textView28, view) as TextView?) != null) {
                        return DelegateAdapter(card, 23)
                    }
                }
            }
            // Reached only when a lookup returned null. The resource name is resolved from the
            // view's own resources for the message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    override fun refresh() {
        // The ad view is cleared first. The icon action is posted to the UI thread only when an
        // icon view exists; otherwise the method stops after clearing.
        val holder = delegate as AdViewHolder
        ViewCleaner.clear(holder.adView)
        val icon = holder.iconView ?: return
        UiThread.run(ViewAction(1, icon))
    }

    override fun onShowFailed(error: AdError?) {
        // The view is detached and loaded is reset before failed is set and the failure is
        // dispatched, so handlers that run during the dispatch see the final state.
        MraidLog.debug("MraidInterstitial", "ViewListener - onShowFailed (%s)", error)
        val interstitial = delegate as MraidInterstitial
        MraidInterstitial.detachView(interstitial)
        interstitial.loaded = false
        interstitial.failed = true
        interstitial.dispatchShowFailed(error)
    }

    override fun openBrowser(view: MraidView?, url: String?, callback: ActionCallback?) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onOpenBrowser (%s)", url)
        (delegate as MraidInterstitial).listener?.onOpenBrowser(url, callback)
    }

    override fun handleCustomClose(controller: MraidController?): Boolean {
        // Always false, so custom close is never handled at this level.
        return false
    }

    /**
     * Loading is hidden first. Close handling is configured on the view itself only for
     * interstitial placements, and the web view is registered with the measurer when one exists.
     */
    override fun onPageLoaded(controller: MraidController?, url: String, webView: WebView?, useCustomClose: Boolean) {
        val view = delegate as MraidView
        view.setLoadingVisible(false)
        if (view.placement.isInterstitial()) {
            view.configureClose(view, useCustomClose)
        }
        view.measurer?.registerAdView(webView)
        val fullLoad = CacheControl.FullLoad
        // Content counts as loaded only when the cache mode is FullLoad and the page is not the
        // blank inline HTML document. With any other cache mode, completion is left to onLoaded.
        if (view.cacheControl == fullLoad && url != "data:text/html,<html></html>") {
            view.onContentLoaded()
        }
    }

    override fun onPlayVideo(controller: MraidController?, url: String?) {
        (delegate as MraidView).listener?.onPlayVideo(url)
    }

    /**
     * Callbacks that arrive after destruction are dropped before any state changes.
     */
    override fun onVisibilityChanged(controller: MraidController?, visible: Boolean) {
        val view = delegate as MraidView
        if (view.destroyed) {
            return
        }
        // visibleOnce is a one-way latch: the first visible report sets it, and later reports
        // never clear it.
        if (visible && !view.visibleOnce) {
            view.visibleOnce = true
        }
        view.updateVisibility(visible)
    }

    override fun openAssetFetcher(manager: AssetManager?, path: String?): DataFetcher<*> =
        com.bumptech.glide.load.data.StreamAssetPathFetcher(manager, path)

    /**
     * Handles a node when the visit reaches it. Text is appended, and a block or line-break
     * element adds a space when text already precedes it. appendSeparator shares the same builder
     * for spacing after a block.
     */
    override fun appendText(node: ServerListPresenter?, depth: Int) {
        val sb = delegate as StringBuilder
        if (node is TextFragment) {
            val text = node.fullText()
            // Text is collapsed unless its parent keeps whitespace or it is a raw text node. The
            // normalizer is told whether the builder already ends in a space, so runs of spaces
            // never double across fragments.
            if (!MarkupElement.preservesWhitespace(node.parentNode) && node !is RawTextNode) {
                WhitespaceText.appendNormalized(text, sb, TextFragment.endsWithSpace(sb))
                return
            }
            sb.append(text)
            return
        }
        if (node is MarkupElement) {
            // An empty builder gets no leading space, so output never starts with a separator.
            if (sb.length > 0) {
                val tag: TagInfo = node.tag
                if ((tag.formatsAsBlock || tag.name == "br") && !TextFragment.endsWithSpace(sb)) {
                    sb.append(' ')
                }
            }
        }
    }

    /**
     * Replaces the sheet's insets callback on every call, so the behavior's callback list never
     * holds stale callbacks from earlier insets.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsState?): WindowInsetsState? {
        val dialog = delegate as SheetDialog
        val current = dialog.insetsCallback
        // The old callback is removed before the new one is built; without this, each insets
        // change would leave another callback registered.
        if (current != null) {
            dialog.behavior.W.remove(current)
        }
        val newCallback = EdgeInsetsCallback(dialog.sheetView, insets)
        dialog.insetsCallback = newCallback
        newCallback.setWindow(dialog.window)
        val behavior: BottomSheetBehavior<*> = dialog.behavior
        val callback = dialog.insetsCallback
        val list = behavior.W
        // Guards against adding the same callback twice. The insets are returned unchanged and are
        // not consumed.
        if (!list.contains(callback)) {
            list.add(callback)
        }
        return insets
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun processJsonEntry(key: String?): Any? {
        // Passes the key with a null second argument. Either checked exception declared above can
        // come from this call.
        return (delegate as CryptoEngine).getInstance(key, null)
    }

    override fun onSplashDone() {
        // The flag is set before the reset coroutine launches on the main dispatcher with 1000L.
        // It is set even if the reward step below throws.
        AdFlags.recentlyDismissed = true
        CoroutineScope(Dispatchers.Main).launch { ResetAdFlagCoroutine(1000L).run() }
        val callback = delegate as CancelCallback
        // callback.flag is passed through as the handled argument, the third argument is fixed at
        // false, and the callback's own lambda always receives true.
        val handled = callback.flag
        MainActivity.rewardUser(callback.activity, handled, false)
        callback.callback.invoke(true)
    }

    override fun onCalendarEvent(view: MraidView?, data: String?, callback: ActionCallback?) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", data)
        (delegate as MraidInterstitial).listener?.onCalendarEvent(data, callback)
    }

    override fun onOrientationChanged(controller: MraidController?, properties: MraidOrientationProperties?) {
        (delegate as MraidView).applyOrientation(properties)
    }

    override fun onOpenPrivacySheet(controller: MraidController?, params: PrivacySheetParams?) {
        val view = delegate as MraidView
        val listener = view.listener ?: return
        listener.onOpenPrivacySheet(view, params)
    }

    override fun onLoaded(view: MraidView?) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onLoaded")
        val interstitial = delegate as MraidInterstitial
        interstitial.loaded = true
        interstitial.listener?.onLoaded(interstitial)
    }

    fun updateIndex(i: Int, b1: Boolean) {
        val holder = delegate as ColorHolder
        // Updates the holder only when the flag is true; a false flag makes the call a no-op.
        if (b1) {
            holder.update(i)
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun collect(collector: FlowCollector<IntArray>) {
        (delegate as MutableStateFlow<IntArray>).collect(collector)
    }

    // Bumps the version of every listed table, retrying until the swap succeeds.
    @Suppress("UNCHECKED_CAST")
    fun increment(tableIds: Set<Int>) {
        // An empty set returns at once, without reading or replacing the flow value.
        if (!tableIds.isEmpty()) {
            var flow: MutableStateFlow<IntArray>
            var current: IntArray
            var updated: IntArray
            // Copies into a fresh array rather than mutating in place, because arrays compare by
            // identity and the flow would otherwise see no change. If another writer swaps the
            // value first, compareAndSet fails and the loop retries from the newer array. Example:
            // [3, 5, 7] with ids {1, 5} becomes [3, 6, 7]; id 5 is out of range and is ignored.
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

    override fun onPlayVideo(url: String?) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onPlayVideo (%s)", url)
        val listener = (delegate as MraidInterstitial).listener
    }

    override fun build(): ContentPayload {
        // The built ContentInfo is wrapped twice, in ValueHolder and then ContentPayload, before
        // it is returned.
        return ContentPayload(ValueHolder((delegate as ContentInfo.Builder).build()))
    }

    override fun onExpired(error: AdError?) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onExpired (%s)", error)
        (delegate as MraidInterstitial).listener?.onExpired(error)
    }

    override fun onLoadFailed(error: AdError?) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onLoadFailed (%s)", error)
        // Mirrors onShowFailed, but notifies the listener directly instead of dispatching.
        val interstitial = delegate as MraidInterstitial
        MraidInterstitial.detachView(interstitial)
        interstitial.loaded = false
        interstitial.failed = true
        interstitial.listener?.onLoadFailed(error)
    }

    override fun onInstallResult(i: Int, p1: Serializable?) {
        // Codes 9 and anything above 11 map to an empty message, which is still logged.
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

        // Codes 6, 7 and 8 are logged as errors with the extra cast to Throwable; every other code
        // is logged at debug. The result code is stored on the receiver in every case.
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", s)
        } else {
            Log.e("ProfileInstaller", s, p1 as Throwable?)
        }
        (delegate as ProfileInstallReceiver).resultCode = i
    }

    override fun onLoadFailed(controller: MraidController?, error: AdError?) {
        // Errors are reported to the measurer before the listener, the same order used by
        // onShowFailed and onExpired below.
        val view = delegate as MraidView
        view.measurer?.onError(error)
        view.listener?.onLoadFailed(error)
    }

    override fun onCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCues(timeUs: Long): List<Any?> {
        if (timeUs >= 0L) {
            return delegate as List<Any?>
        }
        return Collections.emptyList()
    }

    override fun getEventTime(index: Int): Long {
        // Only index 0 is valid, because getEventTimeCount reports exactly one event at time 0.
        Checks.checkArgument(index == 0)
        return 0L
    }

    override fun getEventTimeCount(): Int = 1

    /**
     * Example: -5 returns index 0, the event at time 0. Any time of 0 or later returns -1 because
     * no later event exists.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        if (timeUs < 0L) {
            return 0
        }
        return -1
    }

    override fun getRoot(): View = delegate as MaterialCardView

    override fun onOpenPrivacySheet(view: MraidView?, params: PrivacySheetParams) {
        MraidLog.debug("MraidInterstitial", "ViewListener - onOpenPrivacySheet (%s)", params.toString())
        val interstitial = delegate as MraidInterstitial
        interstitial.listener?.onOpenPrivacySheet(interstitial, params)
    }

    override fun setUri(p0: Uri?) {
        ContentInfoApi.setLinkUri(delegate as ContentInfo.Builder, p0)
    }

    /**
     * Kind 15 builds from an AssetManager and kind 16 from Resources plus a Uri-to-InputStream
     * loader taken from the registry. Any other kind uses this adapter as the source for
     * UriContentLoader.
     */
    override fun createModelLoader(registry: LoaderRegistry): Loader = when (kind) {
        15 -> {
            val assets = delegate as AssetManager
            ResourceLoader(0, assets, this)
        }
        16 -> {
            val uriLoader = registry.build(Uri::class.java, InputStream::class.java)
            val resources = delegate as Resources
            ResourceLoader(resources, uriLoader)
        }
        else -> UriContentLoader(this)
    }

    override fun onIdle(controller: MraidController?) {
        val listener = (delegate as MraidView).listener
    }

    override fun onCalendarRequest(view: MraidView?, data: String?, callback: ActionCallback?) {
        // Logs under the onCalendarEvent label, then forwards to the listener's onCalendarRequest.
        MraidLog.debug("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", data)
        (delegate as MraidInterstitial).listener?.onCalendarRequest(data, callback)
    }

    override fun openUriFetcher(uri: Uri?): DataFetcher<*> =
        com.bumptech.glide.load.data.StreamLocalUriFetcher(delegate as ContentResolver, uri)

    override fun onLoaded(controller: MraidController?) {
        (delegate as MraidView).onContentLoaded()
    }

    override fun appendSeparator(node: ServerListPresenter?, depth: Int) {
        // Adds a space only after a block element that a text fragment directly follows, and never
        // doubles an existing trailing space.
        if (node is MarkupElement && node.tag.formatsAsBlock && node.nextSibling() is TextFragment) {
            val sb = delegate as StringBuilder
            if (!TextFragment.endsWithSpace(sb)) {
                sb.append(' ')
            }
        }
    }

    override fun onClose() {
        MraidLog.debug("MraidInterstitial", "ViewListener - onClose")
        // The view is detached on every close. The closed latch ensures the listener and the
        // optional destroy run only once, even if close is reported repeatedly.
        val interstitial = delegate as MraidInterstitial
        MraidInterstitial.detachView(interstitial)
        if (!interstitial.closed) {
            interstitial.closed = true
            interstitial.listener?.onClose(interstitial)
            if (interstitial.destroyOnClose) {
                interstitial.destroy()
            }
        }
    }

    override fun onShown() {
        MraidLog.debug("MraidInterstitial", "ViewListener - onShown")
        val interstitial = delegate as MraidInterstitial
        // The shown state is set before the listener runs, so the listener already sees it as
        // true.
        interstitial.isShown.set(true)
        interstitial.listener?.onShown()
    }

    override fun onSuccess(result: Any?) {
        val info = result as AppSetIdInfo
        // Only results with scope 2 are stored; other scopes leave the stored ID unchanged.
        if (info.scope == 2) {
            (delegate as AppSetStore).appSetId = info.id
        }
    }

    override fun open(fileName: String): SQLiteConnection {
        // The file name is not used; every connection wraps the helper's writable database.
        return SupportSQLiteConnection((delegate as SupportSQLiteOpenHelper).writableDatabase)
    }

    override fun onShowFailed(controller: MraidController?, error: AdError?) {
        val view = delegate as MraidView
        view.measurer?.onError(error)
        view.listener?.onShowFailed(error)
    }

    override fun onRewardedImpression() {
        Log.d("rewarded_ad_log", "onRewardedAdImpression:  Impression received")
    }

    override fun expandView(
        controller: MraidController?,
        webView: MraidWebView,
        properties: MraidOrientationProperties?,
        useCustomClose: Boolean
    ): Boolean {
        val view = delegate as MraidView
        val expanded = view.expandedView
        // An existing container is reused only while it is still attached to a parent; otherwise a
        // new one is created and attached.
        if (expanded == null || expanded.parent == null) {
            val context: Context? = view.hostContext()
            // The host context is preferred, with the view's own context as the fallback. Without
            // a ViewGroup parent, expansion is refused and false is returned.
            val parent = MraidViews.findParent(context ?: view.context, view)
            if (parent !is ViewGroup) {
                MraidLog.error("MraidView", "Can't add expanded view because can't find required parent")
                return false
            }
            view.expandedView = CloseableLayout(view.context)
            view.expandedView.setCloseClickListener(view)
            parent.addView(view.expandedView)
        }
        // The web view is detached from its current parent first, because Android throws when
        // adding a child that already has a parent.
        ViewHelpers.removeFromParent(webView)
        view.expandedView.addView(webView)
        view.configureClose(view.expandedView, useCustomClose)
        view.applyOrientation(properties)
        return true
    }

    override fun onExpired(controller: MraidController?, error: AdError?) {
        val view = delegate as MraidView
        view.measurer?.onError(error)
        view.listener?.onExpired(error)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun onShown(controller: MraidController?) {
        val view = delegate as MraidView
        view.measurer?.onAdShown()
        view.listener?.onShown()
    }

    override fun onCalendarRequest(controller: MraidController?, data: String?) {
        val view = delegate as MraidView
        // Without a listener, nothing changes: no loading indicator and no click is recorded.
        if (view.listener == null) {
            return
        }
        view.setLoadingVisible(true)
        view.measurer?.onAdClicked()
        // The view itself is also passed as the action callback, so it receives the request's
        // outcome. openBrowser and onCalendarEvent below follow the same steps.
        view.listener.onCalendarRequest(view, data, view)
    }

    override fun initialize() {
        // The rewarded ad state is cleared before the cancel callback is notified.
        RewardedAdManager.clearAdState()
        (delegate as CancelCallback).cancelAndNotify()
    }

    override fun onClose(controller: MraidController?) {
        (delegate as MraidView).handleClose()
    }

    override fun openBrowser(controller: MraidController?, url: String?) {
        val view = delegate as MraidView
        if (view.listener == null) {
            return
        }
        view.setLoadingVisible(true)
        view.measurer?.onAdClicked()
        view.listener.openBrowser(view, url, view)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(delegate as ContentInfo.Builder, flags)
    }

    override fun onCalendarEvent(controller: MraidController?, data: String?) {
        val view = delegate as MraidView
        if (view.listener == null) {
            return
        }
        view.setLoadingVisible(true)
        view.measurer?.onAdClicked()
        view.listener.onCalendarEvent(view, data, view)
    }
}
