/*
 * One holder class carries a single untyped value plus an integer kind, and it implements many
 * unrelated callback and factory interfaces. Most methods cast value to the type they need, so a
 * method works only on an instance built with the matching constructor or kind. A method called on
 * the wrong instance fails with a ClassCastException. Each constructor fixes kind and stores at
 * most one argument, except the kind-only one, which allocates a fresh container. Callers must
 * pair them up: addMigration needs kind 23, the route methods need kind 26, release needs kind 21,
 * and update needs the default buffer.
 */
package app.dispatch

import accessibility.ViewCommand
import app.helpers.ActivityHelper
import fullscreen.FullScreenCallback
import adsession.AdSession2
import adsession.ResultObserver
import android.content.ClipData
import android.content.ContentResolver
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.datastore.preferences.protobuf.l0_2
import billing.BillingStateTask
import app.billing.purchase.PurchaseManager
import billing.PurchaseSyncTask
import iap.BillingState
import binding.RootBinding
import app.ads.AdDelegate
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.example.safevpn.data.repository.LocalChatRepositoryImpl
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import completion.CompletionEvent
import completion.LoadError
import config.Config
import androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
import coroutines.CoroutineLauncher
import coroutines.Dispatch
import crypto.EngineStrategy
import crypto.ProviderEngine
import de.blinkt.openvpn.core.p_2
import encoding.JsonEncoderConfig
import encoding.JsonEncoderContext
import events.SignalListener
import fullscreen.FullScreenAdHost
import androidx.datastore.core.CorruptionException
import handlers.CorruptionFallback
import java.io.IOException
import java.io.StringWriter
import java.math.BigInteger
import java.net.Inet6Address
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.Provider
import java.security.Security
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.Objects
import java.util.PriorityQueue
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID
import java.util.Vector
import keycache.KeyUpdater
import loaders.AssetFetcherSource
import loaders.DefaultResourceFactory
import loaders.Loader
import loaders.LoaderFactory
import loaders.MultiLoaderFactory
import loaders.ResourceLoader
import loaders.UnitLoader
import loaders.UriFetcherFactory
import mainloop.MainDispatcherHolder
import androidx.room.migration.Migration
import observers.CompletionObserver
import placeholder.AdPlaceholder
import placeholder.PhaseListener
import placeholder.PlaceholderLoadedTask
import pool.PooledEntry
import room.RoomQuery
import scheduling.MainThread
import androidx.sqlite.db.SupportSQLiteProgram
import sqlite.SqlQuery
import util.CharTable
import viewcompat.ContentInfoSource
import viewcompat.InsetsListener
import viewcompat.ViewCompatHelper
import viewcompat.WindowInsetsWrapper

class ValueHolder : PhaseListener,
    FullScreenCallback, InsetsListener, SqlQuery, CompletionObserver, SignalListener, ViewCommand, LoaderFactory,
    AssetFetcherSource, UriFetcherFactory, EngineStrategy, ResultObserver, KeyUpdater, ContentInfoSource, RootBinding, BillingClientStateListener, CorruptionFallback {
    /**
     * Fixed at construction. createFactory and toString branch on it, and the kind-only
     * constructor uses it to choose which container to allocate.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped payload whose runtime type must match whatever the called method casts it to.
     * Nothing checks this beforehand.
     */
    @JvmField
    var value: Any? = null

    /**
     * Stores both arguments as given, with no check that value suits the kind.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Only root is kept, as kind 22, and getRoot returns it. The buttons, card, text views and
     * image are accepted but not stored.
     */
    constructor(root: ConstraintLayout, button: MaterialButton, button1: MaterialButton, view: MaterialCardView, view1: TextView, view2: TextView, view3: ImageView, view4: TextView, view5: TextView) : super() {
        this.kind = 22
        this.value = root
    }

    /**
     * Kind 19 leaves value null. Kind 21 gets the pool deque that release fills, kind 23 the
     * migration map, and kind 26 the set the route methods read. Every other kind gets a four-byte
     * buffer for update.
     */
    constructor(kind: Int) {
        if (kind == 19) {
        }
        else if (kind == 21) {
            // Read only to make sure the class is initialized
            CharTable.chars
            // Zero initial capacity is fine here because ArrayDeque grows as entries are offered.
            value = ArrayDeque<PooledEntry?>(0)
        }
        else if (kind == 23) value = LinkedHashMap<Int, TreeMap<Int, Migration>>()
        else if (kind == 26) value = TreeSet<p_2>()
        else value = ByteBuffer.allocate(4)

        this.kind = kind
    }

    /**
     * Only the UUID is stored, as kind 20. The version, data and key IDs are dropped.
     */
    constructor(uuid: UUID, version: Int, data: ByteArray?, keyIds: Array<UUID?>?) : super() {
        this.kind = 20
        this.value = uuid
    }

    /**
     * Kind 18 is the one that the ContentInfo getters and toString expect.
     */
    constructor(info: ContentInfo) {
        this.kind = 18
        this.value = info
    }

    constructor(config: Config) {
        this.kind = 10
        this.value = config
    }

    constructor(localChatRepository: LocalChatRepositoryImpl) {
        this.kind = 27
        this.value = localChatRepository
    }

    /**
     * applyFunction later invokes this function with a CorruptionException.
     */
    constructor(produceNewData: Function1<*, *>) {
        this.kind = 28
        this.value = produceNewData
    }

    /**
     * value must be a ContentResolver or null for the cast to succeed.
     */
    override fun openUri(uri: Uri): com.bumptech.glide.load.data.DataFetcher<*> {
        return com.bumptech.glide.load.data.StreamLocalUriFetcher(value as ContentResolver?, uri)
    }

    /**
     * Builds a two-level map: startVersion, then a TreeMap keyed by endVersion, so end versions
     * stay sorted. For example, adding 1→2 and then 1→3 puts both into one inner map. Adding 1→2 a
     * second time logs a warning and replaces the first one.
     */
    @Suppress("UNCHECKED_CAST")
    fun addMigration(migration: Migration) {
        var migrations = (value as MutableMap<Int, TreeMap<Int, Migration>>)[migration.startVersion]
        if (migrations == null) { migrations = TreeMap(); (value as MutableMap<Int, TreeMap<Int, Migration>>)[migration.startVersion] = migrations }
        if (migrations.containsKey(migration.endVersion)) { Log.w("ROOM", "Overriding migration " + migrations[migration.endVersion] + " with " + migration) }
        migrations[migration.endVersion] = migration
    }

    /**
     * Does not use value; the fetcher is built straight from the arguments.
     */
    override fun openAssetStream(assetManager: AssetManager?, fileName: String?): com.bumptech.glide.load.data.DataFetcher<*> {
        return com.bumptech.glide.load.data.StreamAssetPathFetcher(assetManager, fileName)
    }

    /**
     * Works only when insets differ from the stored n, so repeated identical insets cause no
     * relayout. It records whether the top inset is positive in o. The child scan stops early at
     * the first child that fits system windows, has a behavior, and finds the insets consumed. The
     * insets are returned unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val layout = value as CoordinatorLayout
        if (!Objects.equals(layout.n, insets)) {
            layout.n = insets
            val hasTopInset = insets.topInset() > 0
            layout.o = hasTopInset
            // The layout draws when it has a top inset or a background. For example, a top inset
            // of 0 and no background sets willNotDraw to true.
            layout.setWillNotDraw(!hasTopInset && layout.background == null)
            val impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                var i = 0
                while (i < childCount) {
                    val child = layout.getChildAt(i)
                    ViewCompatHelper.viewTags
                    if (child.fitsSystemWindows && (child.layoutParams as LayoutParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                    i++
                }
            }
            layout.requestLayout()
        }
        return insets
    }

    /**
     * A null secret returns before anything reaches the digest. A non-Int secret throws on the
     * cast.
     */
    override fun update(bytes: ByteArray, secret: Any?, digest: MessageDigest) {
        val salt: Int = secret as Int? ?: return

        digest.update(bytes)
        // The buffer is shared across calls, so access is synchronized. The position is reset
        // because putInt moves it to 4, and a second put would overflow without the reset. A salt
        // of 5 adds the big-endian bytes 00 00 00 05.
        synchronized(value as ByteBuffer) { (value as ByteBuffer).position(0); digest.update((value as ByteBuffer).putInt(salt).array()) }
    }

    override fun logThrowable(throwable: Throwable) {
        l0_2.c(throwable)
    }

    @Suppress("UNCHECKED_CAST")
    override fun applyFunction(exception: CorruptionException): Any? {
        // Needs the instance from the Function1 constructor (kind 28). Whatever the function
        // returns is passed back.
        return (value as Function1<CorruptionException, Any?>).invoke(exception)
    }

    /**
     * The ContentInfo accessors below all need a kind 18 instance.
     */
    override fun getContentInfo(): ContentInfo {
        return value as ContentInfo
    }

    override fun getClip2(): ClipData? {
        return (value as ContentInfo).clip
    }

    override fun getRoot(): View? {
        return value as ConstraintLayout?
    }

    override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    override fun getFlags2(): Int {
        return (value as ContentInfo).flags
    }

    @Suppress("UNCHECKED_CAST")
    override fun dismissView(child: View): Boolean {
        // Runs only when v on the behavior accepts the child. Otherwise it returns false and
        // leaves the child untouched.
        if (((value as SwipeDismissBehavior<View>).v(child))) {
            ViewCompatHelper.viewTags
            // A layoutDirection of 1 is right-to-left.
            val originalDirection: Int = (if (child.layoutDirection == 1) 1 else 0)
            val dragDirection: Int = (value as SwipeDismissBehavior<View>).e
            // For example, a left-to-right child with drag direction 1 gives towardsStart = true.
            // With a width of 300 it is then shifted by -300.
            val towardsStart = (dragDirection == 0 && originalDirection != 0) || (dragDirection == 1 && originalDirection == 0)
            val offset = (child.width)
            child.offsetLeftAndRight(if (towardsStart) -offset else offset)
            child.alpha = 0.0f
            // The listener, if present, is told only after the child has been moved off and made
            // transparent.
            val listener = (value as SwipeDismissBehavior<View>).b
            listener?.onDismiss(child)
            return true
        }
        return false
    }

    /**
     * All three callbacks mark the ad closed. This one only logs; the two below also hand off to
     * the FullScreenAdHost held in value.
     */
    override fun onFullScreenShowFailed() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.2")
        ActivityHelper.markAdClosed()
    }

    override fun onFullScreenShowFailedAlt() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.1")
        ActivityHelper.markAdClosed()
        (value as FullScreenAdHost).handleShowFailure()
    }

    override fun onAdDismissed() {
        Log.i("DEST_TAG", "onAdFailedToShowFullScreenContent: 2.3")
        ActivityHelper.markAdClosed()
        (value as FullScreenAdHost).handleDismiss()
    }

    /**
     * Registers the placeholder as both listeners and attaches the delegate before posting. The
     * loaded notification is then delivered on the main thread, with the session already wired.
     */
    override fun onPhaseLoaded(session: AdSession2) {
        val placeholder: AdPlaceholder = value as AdPlaceholder
        l0_2.a(placeholder.logTag, "onAdPhaseLoaded (%s)", false, session)
        session.setListeners(placeholder, placeholder)
        session.callback = AdDelegate(placeholder, 16)
        l0_2.a(placeholder.logTag, "notifyPlaceholderLoaded", false)
        MainThread.post(PlaceholderLoadedTask(placeholder, 1))
    }

    override fun onPhaseFailedToLoad(session: AdSession2, error: LoadError) {
        val placeholder: AdPlaceholder = value as AdPlaceholder
        l0_2.a(placeholder.logTag, "onAdPhaseFailToLoad (%s) - %s", true, session, error)
        // A failed session is released, and no loaded task is posted.
        session.release()
    }

    override fun cancelPending(result: Any?) {
        // Throws if result is not a Boolean, before the session callback is touched.
        result as Boolean
        val session: AdSession2 = value as AdSession2
        val callback = session.callback
        callback?.cancel()
    }

    override fun notifyComplete() {
        val relay = value as CompletionRelay
        relay.sink.send(CompletionEvent.OnComplete)
    }

    override fun createFactory(context: MultiLoaderFactory): Loader {
        // Kind 11 builds an asset-backed loader and kind 12 a resources-backed one using the
        // shared DefaultResourceFactory. Every other kind falls back to UnitLoader.
        return when (kind) {
            11 -> ResourceLoader(0, value as AssetManager?, this)

            12 -> {
                val fetcher: DefaultResourceFactory = DefaultResourceFactory.INSTANCE
                ResourceLoader(value as Resources?, fetcher)

            } else -> UnitLoader(this)
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun createWithProvider(algorithm: String): Any? {
        // Providers are tried in this fixed order. Names that are not installed are skipped.
        val names = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers: MutableList<Provider> = ArrayList()
        var i = 0
        while (i < 3) {
            Security.getProvider(names[i])?.let { providers.add(it) }
            i++
        }

        var lastException: Exception? = null
        for (provider in providers) {
            try {
                // The first provider whose create succeeds wins.
                return (value as ProviderEngine).create(algorithm, provider)
            } catch (e: Exception) {
                // Only the first failure is kept as the cause. If no listed provider is installed,
                // the thrown exception has a null cause.
                if (lastException == null) lastException = e
            }
        }
        throw GeneralSecurityException("No good Provider found.", lastException)
    }

    // Merges overlapping routes and returns the included ones
    @Suppress("UNCHECKED_CAST")
    fun mergeRoutes(): Vector<de.blinkt.openvpn.core.p_2> {
        // Built from a SortedSet, the queue uses that set's ordering, and polling works on a copy,
        // leaving the stored set intact.
        val routes: PriorityQueue<de.blinkt.openvpn.core.p_2> = PriorityQueue<de.blinkt.openvpn.core.p_2>((value as TreeSet<de.blinkt.openvpn.core.p_2>))
        val mergedRoutes = TreeSet<de.blinkt.openvpn.core.p_2>()

        var x = routes.poll()
        // An empty set skips the loop and yields an empty result.
        if (x == null) {
        } else {
            while (true) {
                val y = routes.poll()
                if (y == null) {
                    break
                }
                // When compareTo returns -1, x is final and moves to the output, and y becomes the
                // current entry.
                if ((x.e()).compareTo(y.b()) == -1) {
                    mergedRoutes.add(x)
                    x = y
                    continue
                }
                val identicallanes: Boolean = ((x.b() == y.b()))
                val sameroutetype: Boolean = (x.c == y.c)
                val smallerdst: Int = y.b_4
                // Here the b values differ, or x has the smaller b_4. An entry with the same c
                // flag is dropped. Otherwise x is split with g(): y is requeued, plus the second
                // part unless its b_4 equals y's, and the first part becomes current.
                if ((!identicallanes || x.b_4 < smallerdst)) {
                    if ((sameroutetype)) {
                        continue
                    }
                    val morespecific: Array<de.blinkt.openvpn.core.p_2> = x.g()
                    if (morespecific[1].b_4 == smallerdst) {
                        routes.add(y)
                    } else {
                        routes.add(morespecific[1])
                        routes.add(y)
                    }
                    x = morespecific[0]
                    continue
                }
                // Same b and an equal or larger b_4 on x: a y with the same flag simply replaces
                // x.
                if (sameroutetype) {
                    x = y
                    continue
                }

                // Otherwise y is split. Each part is requeued only if it is not already queued,
                // and the first part is also skipped when its e() matches x's.
                val morespecific: Array<de.blinkt.openvpn.core.p_2> = y.g()
                if (!routes.contains(morespecific[1])) routes.add(morespecific[1])
                if ((morespecific[0].e() == x.e()) || routes.contains(morespecific[0])) {
                } else {
                    routes.add(morespecific[0])
                }

            }


            // The last current entry is still pending when the queue empties, so it is added here.
            mergedRoutes.add(x)

        }

        val routeset: Vector<de.blinkt.openvpn.core.p_2> = Vector<de.blinkt.openvpn.core.p_2>()
        val routeit: Iterator<de.blinkt.openvpn.core.p_2> = mergedRoutes.iterator()
        while (routeit.hasNext()) {
            val r: de.blinkt.openvpn.core.p_2 = routeit.next()
            // Only entries whose c flag is true are returned.
            if (r.c) routeset.add(r)
        }
        return routeset
    }

    @Suppress("UNCHECKED_CAST")
    fun getRoutesByFlag(flag: Boolean): Vector<de.blinkt.openvpn.core.p_2> {
        val routeset: Vector<de.blinkt.openvpn.core.p_2> = Vector<de.blinkt.openvpn.core.p_2>()
        val routeit: MutableIterator<de.blinkt.openvpn.core.p_2> = (value as TreeSet<de.blinkt.openvpn.core.p_2>).iterator()
        while (routeit.hasNext()) {
            val r: de.blinkt.openvpn.core.p_2 = routeit.next()
            if (r.c == flag) routeset.add(r)
        }
        return routeset
    }

    @Suppress("UNCHECKED_CAST")
    fun addRoute(dest: Inet6Address, prefixlen: Int, gateway: Boolean) {
        // b_4 holds the prefix length and c the gateway flag.
        val route = p_2()
        route.b_4 = prefixlen
        route.c = gateway
        route.a = BigInteger.ZERO
        val shift0 = 128
        val len = dest.address.size
        var i = 0
        while (i < len) {
            // Each address byte is masked to 0..255 and placed big-endian within 128 bits. The
            // first byte shifts by 120 and the sixteenth by 0, so 0x20 as the first byte
            // contributes 0x20 << 120.
            route.a = route.a.add(BigInteger.valueOf((dest.address[i].toInt() and 0xFF).toLong()).shiftLeft(shift0 - (i + 1) * 8))
            i++
        }

        (value as TreeSet<p_2>).add(route)
    }

    /**
     * Each call builds a fresh encoder context from the config in value.
     */
    fun serialize(pojo: Any?): String {
        val sw = StringWriter()
        try {
            val jsonFactory: JsonEncoderConfig = value as JsonEncoderConfig
            val generator: JsonEncoderContext = JsonEncoderContext(sw, jsonFactory.objectEncoders, jsonFactory.valueEncoders, jsonFactory.fallbackEncoder, jsonFactory.ignoreNullValues)
            generator.add(pojo)
            generator.close()
            // Flushing writes any buffered output into the StringWriter before it is read.
            generator.jsonWriter.flush()
        } catch (e: IOException) {
        }
        // If an IOException occurs, it is swallowed, and whatever had been written so far is
        // returned.
        return sw.toString()
    }

    override fun bindArgs(program: SupportSQLiteProgram) {
        val query = value as RoomQuery

        val length: Int = query.bindingTypes.size
        // SQLite parameters are 1-based, so index 0 is never bound. Type codes outside 1–5 bind
        // nothing.
        for (i in 1 until length) {
            when (query.bindingTypes.get(i)) {
                1 -> {
                    program.bindLong(i, query.longBindings.get(i))
                }

                2 -> {
                    program.bindDouble(i, query.doubleBindings.get(i))
                }

                3 -> {
                    // Strings and blobs are asserted non-null; a null entry here throws.
                    program.bindString(i, query.stringBindings.get(i)!!)
                }

                4 -> {
                    program.bindBlob(i, query.blobBindings.get(i)!!)
                }

                5 -> {
                    program.bindNull(i)
                }
            }
        }
    }

    /**
     * Returns the SQL text of the RoomQuery held in value.
     */
    override fun getName(): String {
        return (value as RoomQuery).sql
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun release(entry: PooledEntry) {
        // Key and value are cleared before pooling, so the pool does not keep them reachable. The
        // method is synchronized on this holder.
        entry.key = null
        entry.value = null
        (value as ArrayDeque<PooledEntry?>).offer(entry)
    }

    override fun onBillingServiceDisconnected() {
        // On disconnect, BillingStateTask is launched on a main-dispatcher scope.
        l0_2.p("Fail to connect with Google Play")
        BillingState.disconnected
        Dispatch.defaultDispatcher
        CoroutineLauncher.launch(CoroutineLauncher.createScope(MainDispatcherHolder.dispatcher), null, null, BillingStateTask(2, null), 3)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only OK starts the purchase sync, using the PurchaseManager in value.
        // BILLING_UNAVAILABLE notifies the listener if one is set, and other codes do nothing.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            l0_2.p("Connected to Google Play")
            val wasDisconnectedFromPlayStore: Boolean = BillingState.disconnected
            Dispatch.defaultDispatcher
            CoroutineLauncher.launch(CoroutineLauncher.createScope(MainDispatcherHolder.dispatcher), null, null, PurchaseSyncTask(value as PurchaseManager, null), 3)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            BillingState.unavailableListener?.onBillingUnavailable()
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 18 gets the wrapped ContentInfo text; other kinds use the default
            // representation.
            18 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> super.toString()
        }
    }
}
