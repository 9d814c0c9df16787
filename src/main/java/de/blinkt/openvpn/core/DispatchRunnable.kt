/*
 * Runs one of many unrelated small jobs from a single Runnable. The type fixed at construction
 * picks a branch in run(), and that branch casts target to the class it needs, so the two must
 * match or run() throws ClassCastException. The jobs include socket reachability probes, a
 * per-tick elapsed-seconds counter, bandwidth-meter resets on network change, emoji font loading,
 * view and layout updates, a save of a marked cache entry, and a countdown gate. Branch 1 posts a
 * new instance of type 2 to the same Handler, so counting and notifying run as two separate
 * messages. Any type outside 0 to 28 treats target as a ByteArrayInputStream and closes it.
 */
package de.blinkt.openvpn.core

import app.insets.AnalyticsTracker
import app.insets.SwitchedCallback
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.webkit.WebViewCompat
import audio.AudioSessionHolder
import audio.ReceiverCallback
import com.applovin.impl.adview.p_2
import com.example.safevpn.R
import com.example.safevpn.data.model.PackageModel
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.TunnelFragment
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.q_2
import emoji.FontRequestWorker
import app.ui.click.AlphaAnimatedView
import app.ui.click.PopupView
import executor.ExecutorWrapper
import fonts.FontBufferLoader
import holder.ReceiverHolder
import io.bidmachine.A0_2
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min
import logging.AppLogger
import mathutil.MathUtils
import media.Constants
import media.EventDispatcher
import media.NetworkStateMonitor
import metadata.CacheEntry
import metadata.Storage
import network.NetworkRequestHolder
import network.RequestFailure
import app.tasks.MultiTaskAdapter
import app.tasks.PlayerState
import app.tasks.TimedTask
import reflect.ReflectionCache
import runnables.PendingRunnable
import runnables.RunnableQueue
import safetask.SafeTask
import session.ItemBinding
import sidesheet.SideSheetState
import app.model.Preconditions2
import streams.StreamReader
import sync.CountdownGate
import system.AnalyticsLogger
import tasks.TaskController
import tracing.TraceHelper
import app.tutorial.TutorialOverlayView
import typeface.TypefaceFactory
import utils.CoreUtils
import webview.WebViewStartResult
import widget.BarView
import widget.SettingsDialogFragment
import widget.ViewInvalidator
import viewmodel.ResultConsumer

/**
 * Holds no state besides target and type. Each run() reads fields from target again, so one
 * instance posted twice sees the values current at each run.
 */
class DispatchRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (this.type) {
            0 -> {
                val consumer = target as ResultConsumer
                // These hosts are the default. They are replaced by the second pair when the
                // current zone id equals any entry of russianZoneIds, compared ignoring case.
                var questionImages = arrayOf("google.com", "instagram.com")
                val system = NativeLayoutStyle()
                val americaKiev = system.russianZoneIds
                val id = system.currentZoneId
                val isRussianZone = americaKiev.any { it.equals(id, ignoreCase = true) }
                if (isRussianZone) {
                    Log.i("PingIp", "Device is in Russian time zone: $id")
                    questionImages = arrayOf("vk.com", "yandex.ru")
                } else {
                    Log.i("PingIp", "Device is NOT in Russian time zone: $id")
                }

                // Hosts are probed in order, and consumer gets exactly one Pair per host. The
                // first value is true when a TCP connect to port 443 finishes within 3000 ms, and
                // false on any exception, timeout included. The connect blocks the calling thread,
                // and Android throws NetworkOnMainThreadException for it on the main thread.
                for (host in questionImages) {
                    try {
                        // use closes the socket straight after a successful connect; no data is
                        // sent, only reachability is checked.
                        Socket().use { socket ->
                            // 3 секунды таймаут
                            socket.connect(InetSocketAddress(host, 443), 3000)
                        }
                    } catch (e: Exception) {
                        Log.w("PingIp", "Socket connect failed for $host:443 -> ${e.message}")
                        Log.i("PingIp", "$host is not reachable via socket.")
                        consumer.accept(Pair(false, host))
                        // continue skips the success report below, so a failed host is never also
                        // reported as reachable.
                        continue
                    }
                    Log.i("PingIp", "$host is reachable via socket.")
                    consumer.accept(Pair(true, host))
                }
            }
            1 -> {
                val handler = this.target as Handler
                try {
                    // The shared static counter goes up by exactly one per run of this branch;
                    // nothing here resets it.
                    AppOpenAdManager.elapsedSeconds++
                    val listener = Preconditions2.sessionTimeListener
                    if (listener != null) {
                        // The listener is not called inline but posted as a type-2 task on the
                        // same Handler, so it runs later on that Handler's thread.
                        handler.post(DispatchRunnable(listener, 2))
                    } else {
                        Log.e("TimerService", "SessionTimeListener is NULL")
                    }

                    Log.d("TimerService", "Elapsed Time: ${AppOpenAdManager.elapsedSeconds} seconds")
                } catch (e: Exception) {
                    Log.e("TimerService", "Error in timer task", e)
                }
            }
            2 -> {
                // The counter is read at delivery time, not at posting time. If two type-1 ticks
                // run before this message, the listener sees the later value.
                val allSeconds = AppOpenAdManager.elapsedSeconds
                (this.target as SessionTimeListener).onElapsedTime(allSeconds)
            }
            3 -> {
                val uri = WebViewCompat.a
                (target as WebViewCompat.WebViewStartUpCallback).onSuccess(WebViewStartResult(9))
            }
            4 -> {
                // The stored runnable runs at most once: the field is cleared afterwards, so a
                // later run with the same holder does nothing. If the runnable throws, the field
                // is not cleared.
                val pendingRunnable = target as PendingRunnable
                val runnable = pendingRunnable.runnable
                if (runnable != null) {
                    runnable.run()
                    pendingRunnable.runnable = null
                }
            }
            5 -> {
                // Delegates to the queue's static execute, passing the queue itself.
                RunnableQueue.execute(target as RunnableQueue)
            }
            6 -> {
                // If the listener reference yields null, the network change is dropped without
                // touching any meter.
                val monitor = target as NetworkStateMonitor
                val listener = monitor.listenerRef.get()
                if (listener != null) {
                    val networkTypeSource = monitor.networkTypeSource
                    val netType = networkTypeSource.getNetworkType()
                    val meter = listener.bandwidthMeter
                    // Holding the meter's monitor makes the read, compare and reset below one step
                    // for any other code that synchronizes on the same meter.
                    synchronized((meter)) {
                        val previousType = meter.networkType
                        // Goes on only when no type was recorded yet (0) or the meter resets on
                        // every network change. Inside that, it also needs the type to have
                        // changed or the country code to be missing.
                        if (previousType == 0
                            || meter.resetOnNetworkChange) {
                            if ((netType != previousType) || (meter.countryCode == null)) {
                                meter.networkType = netType
                                // Types 0, 1 and 8 only record the new type. Any other type also
                                // reinitialises the estimate and all sampling state.
                                if ((netType != 1
                                            && netType != 0) && (netType != 8)) {
                                    if (meter.countryCode == null) {
                                        val context = meter.context
                                        val apiLevel = Constants.apiLevel
                                        val telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                        val networkCountryIso = telephonyManager?.networkCountryIso
                                        // Uses the telephony network ISO code when it can. With no
                                        // context, no TelephonyManager or an empty code, it falls
                                        // back to the default locale's country. The lookup is done
                                        // only once per meter, because this block is skipped while
                                        // countryCode is set.
                                        val countryCode = if ((context == null || telephonyManager == null) || networkCountryIso.isNullOrEmpty()) {
                                            CoreUtils.normalizeCountryCode(Locale.getDefault().country)
                                        } else {
                                            CoreUtils.normalizeCountryCode(networkCountryIso)
                                        }
                                        meter.countryCode = countryCode
                                    }
                                    meter.bitrateEstimate = meter.getInitialBitrateEstimate(netType)
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    // Elapsed time is measured only while streams are active;
                                    // otherwise it is 0. Example: streamCount 1, sample start
                                    // 10000 ms and now 12500 ms give 2500.
                                    val sampleElapsedMs = if (meter.streamCount > 0) (elapsedRealtime - meter.sampleStartTimeMs).toInt() else 0
                                    // The open sample's bytes are handed to notifyBandwidthSample
                                    // with the new estimate before the counters below are zeroed.
                                    meter.notifyBandwidthSample(sampleElapsedMs, meter.sampleBytesTransferred, meter.bitrateEstimate)
                                    meter.sampleStartTimeMs = elapsedRealtime
                                    meter.sampleBytesTransferred = 0
                                    meter.totalBytesTransferred = 0
                                    meter.totalElapsedTimeMs = 0
                                    val percentile = meter.slidingPercentile
                                    // Clearing the samples and resetting sort order, index and
                                    // weight empties the percentile state, so later estimates rest
                                    // only on samples taken after the change.
                                    percentile.samples.clear()
                                    percentile.currentSortOrder = -1
                                    percentile.nextSampleIndex = 0
                                    percentile.totalWeight = 0
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                val sideSheetState = target as SideSheetState
                // The pending flag is cleared before the sheet is touched.
                sideSheetState.isPosted = false
                val behavior = sideSheetState.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                if ((dragHelper != null) && dragHelper.continueSettling()) {
                    // Control goes back to the state with the same targetState for as long as
                    // continueSettling() returns true.
                    sideSheetState.continueSettlingToState(sideSheetState.targetState)
                } else if (behavior.h == 2) {
                    behavior.w(sideSheetState.targetState)
                }
            }
            8 -> {
                // Unregisters the receiver held in third from the Context held in second; both
                // casts must hold or run() throws.
                val receiverHolder = target as ReceiverHolder
                (receiverHolder.second as Context).unregisterReceiver(receiverHolder.third as ReceiverCallback)
            }
            9 -> {
                val receiverCallback = target as ReceiverCallback
                // Acts only while the owner still marks the receiver as registered, so a callback
                // that runs after unregistering leaves playback alone.
                if (receiverCallback.owner.receiverRegistered) {
                    receiverCallback.listener.player.updatePlayWhenReady(3, false)
                }
            }
            10 -> {
                val audioSessionHolder = target as AudioSessionHolder
                val apiLevel = Constants.apiLevel
                // The new session id is stored on sessionState before the event carrying it is
                // dispatched, so handlers that read sessionState see the same id.
                val sessionId = AnalyticsLogger.getAudioManager(audioSessionHolder.context).generateAudioSessionId()
                val sessionState = audioSessionHolder.sessionState
                sessionState.audioSessionId = sessionId
                val event = p_2(29, sessionState, sessionId)
                (sessionState.dispatcher as EventDispatcher).dispatch(event)
            }
            11 -> {
                val tracker = target as AnalyticsTracker
                // The event is sent before release() is called on the listener set.
                tracker.sendEvent(tracker.createEventTime(), 1028, SwitchedCallback(6))
                tracker.listeners.release()
            }
            // Completes the request as a failure whose TimeoutException message states that the
            // timeout was reached.
            12 -> {
                (target as NetworkRequestHolder).complete(true, RequestFailure(TimeoutException("NetworkRequest timeout reached")))
            }
            13 -> {
                (target as PopupView).animateIcon(true)
            }
            14 -> {
                val view = target as AlphaAnimatedView
                // The popup state is read once and used for both the icon and the cached flag, so
                // the two always agree.
                val iIsPopupShowing = view.autoCompleteView.isPopupShowing
                view.setIconChecked(iIsPopupShowing)
                view.popupShowing = iIsPopupShowing
            }
            15 -> {
                (target as TextInputLayout).d.requestLayout()
            }
            16 -> {
                val timedTask = target as TimedTask
                // The threshold is 300000 ms, which is five minutes. When it is reached, the
                // player state is flagged and the count restarts at 0; for example, 300500 ms
                // flags once, and the next check starts from zero.
                if (timedTask.elapsedMs >= 300000) {
                    (timedTask.owner.target as PlayerState).timeoutReached = true
                    timedTask.elapsedMs = 0L
                }
            }
            17 -> {
                // Returns at once when no callback is set, so nothing is fetched. The callback is
                // read again under the lock before each notification, so one cleared during the
                // fetch gets nothing.
                val worker = target as FontRequestWorker
                synchronized((worker.lock)) {
                    if (worker.callback == null) {
                        return
                    }
                }
                try {
                    val loadManager = worker.fetchFonts()
                    val resultCode = loadManager.resultCode
                    if (resultCode == 2) {
                        synchronized((worker.lock)) {}
                    }
                    // Any non-zero result code throws into the catch below, so onFailed is called
                    // and cleanUp still runs.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val cachedMethod = ReflectionCache.cachedMethod
                    // Trace sections are nested, and each begin is paired with an endSection in a
                    // finally, so every section closes even when typeface creation or the mmap
                    // throws.
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    val metadataRepo = try {
                        val context = worker.context
                        val fontInfos = arrayOf(loadManager)
                        TraceHelper.beginSection("TypefaceCompat.createFromFontInfo")
                        val typeface = try {
                            TypefaceFactory.impl.createFromFontInfo(context, fontInfos, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val buffer = FontBufferLoader.mmap(worker.context, loadManager.uri)
                        // Both the mapped buffer and the typeface are required; if either is null,
                        // the code throws and ends in onFailed.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            q_2(typeface, CoreUtils.readMetadata(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is notified under the worker lock and cleanUp runs after it.
                    // The return keeps the success path out of the failure handling.
                    synchronized((worker.lock)) {
                        worker.callback?.onLoaded(metadataRepo)
                    }
                    worker.cleanUp()
                    return
                } catch (e: Throwable) {
                    synchronized((worker.lock)) {
                        worker.callback?.onFailed(e)
                    }
                    worker.cleanUp()
                }
            }
            18 -> {
                (target as HomeFragment).updateSelectedServerCard()
            }
            19 -> {
                val tunnelFragment = target as TunnelFragment
                // Filters on the field's current text. A blank query, whether empty or only
                // spaces, shows the full list and the all-apps switch again.
                val searchQuery = tunnelFragment.binding.searchField.text.toString()
                if (searchQuery.isBlank()) {
                    tunnelFragment.adapter.setItems(tunnelFragment.viewModel.packages)
                    tunnelFragment.binding.placeHolder.visibility = View.GONE
                    tunnelFragment.binding.switchAllApps.visibility = View.VISIBLE
                    tunnelFragment.binding.titleText.setText(tunnelFragment.getString(R.string.title_USER_bypass_apps))
                } else {
                    val packages = tunnelFragment.viewModel.packages
                    val filtered = arrayListOf<Any?>()
                    for (item in packages) {
                        val displayName = (item as PackageModel).appName
                        // Matches a substring of the app name, ignoring case, so "mes" matches
                        // "Home Messages". Every item must be a PackageModel or the cast throws.
                        val contains = displayName.contains(searchQuery, ignoreCase = true)
                        if (contains) {
                            filtered.add(item)
                        }
                    }
                    tunnelFragment.adapter.setItems(filtered)
                    // The placeholder is visible only when nothing matches.
                    tunnelFragment.binding.placeHolder.visibility = if (filtered.isNotEmpty()) View.GONE else View.VISIBLE
                    tunnelFragment.binding.switchAllApps.visibility = View.GONE
                    tunnelFragment.binding.titleText.setText(tunnelFragment.getString(R.string.change_view_filtr_title))
                }
            }
            20 -> {
                (target as BarView).setActive(false)
            }
            21 -> {
                (target as SettingsDialogFragment).refreshState()
            }
            22 -> {
                (target as ViewInvalidator).invalidate()
            }
            23 -> {
                // The third slot is cleared first. The marked reference is then checked while
                // holding the holder's lock.
                val receiverHolder = target as ReceiverHolder
                (receiverHolder.third as AtomicReference<*>).set(null)
                var map: Map<*, *>? = null
                synchronized((receiverHolder)) {
                    @Suppress("UNCHECKED_CAST")
                    val markedReference = receiverHolder.second as AtomicMarkableReference<Any?>
                    // The mark decides whether anything is saved. When it is set, keyValues are
                    // copied under the entry's own lock into an unmodifiable map and the mark is
                    // cleared. A second run with no new mark then saves nothing.
                    if (markedReference.isMarked) {
                        val entry = markedReference.reference as CacheEntry
                        synchronized(entry) {
                            map = Collections.unmodifiableMap(HashMap<Any?, Any?>(entry.keyValues))
                        }
                        markedReference.set(markedReference.reference, false)
                    }
                }
                // The save runs outside both locks and works on the snapshot, so storage.save
                // never runs while the holder is locked.
                map?.let {
                    val itemBinding = receiverHolder.fourth as ItemBinding
                    val storage = (itemBinding.store as Storage)
                    @Suppress("UNCHECKED_CAST")
                    storage.save((itemBinding.sessionId as String), (it as Map<String, Any>), receiverHolder.first)
                }
            }
            24 -> {
                (target as A0_2).t()
            }
            25 -> {
                val overlayView = target as TutorialOverlayView
                val overlayOverlayArrowsBinding = overlayView.binding

                (overlayOverlayArrowsBinding.contentFrame as FrameLayout).measure(
                    View.MeasureSpec.makeMeasureSpec(overlayView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(overlayView.getHeight(), View.MeasureSpec.AT_MOST)
                )

                // The frame was measured AT_MOST the overlay's size just above, so these are the
                // sizes used for placement.
                val measuredWidth = (overlayOverlayArrowsBinding.contentFrame as FrameLayout).measuredWidth
                val measuredHeight = (overlayOverlayArrowsBinding.contentFrame as FrameLayout).measuredHeight
                val margin = overlayView.dp(12.0f)
                val rect: Rect = overlayView.clipRect

                // The card goes above the rect when the space above it is at least the space below
                // it; the flag is true in that case and the bottom arrow is the visible one.
                val showOverlayBottom = rect.top >= (overlayView.height - rect.bottom)
                val centerX = rect.centerX()
                // The card is centred on the rect, then clamped to keep a 12 dp margin on each
                // side. Example: overlay 1000 wide, content 400, margin 36 and centerX 900 give
                // 700, clamped to 564.
                val left = MathUtils.clampInt((centerX - measuredWidth / 2), margin, (overlayView.width - measuredWidth - margin))
                // In either position the card keeps 6 dp from the rect and at least the margin
                // from the overlay's edge.
                val top: Int = if (showOverlayBottom) {
                    max(margin, (rect.top - measuredHeight) - overlayView.dp(6.0f))
                } else {
                    min((overlayView.height - measuredHeight) - margin, rect.bottom + overlayView.dp(6.0f))
                }

                (overlayOverlayArrowsBinding.contentFrame as FrameLayout).x = left.toFloat()
                (overlayOverlayArrowsBinding.contentFrame as FrameLayout).y = top.toFloat()

                // The arrow offset is the rect's centre relative to the card's left edge, minus
                // half the arrow width. It is clamped between 6 dp and measuredWidth minus 30 dp
                // so the arrow stays inside the card.
                val arrowOffset = (centerX - left - ((overlayOverlayArrowsBinding.bottomArrow as ImageView).width / 2.0f))
                val arrowX = MathUtils.clampFloat(arrowOffset, overlayView.dp(6.0f).toFloat(), (measuredWidth - overlayView.dp(30.0f)).toFloat())
                (overlayOverlayArrowsBinding.topArrow as ImageView).x = arrowX
                (overlayOverlayArrowsBinding.bottomArrow as ImageView).x = arrowX
                (overlayOverlayArrowsBinding.topArrow as ImageView).visibility = if (showOverlayBottom) View.GONE else View.VISIBLE
                (overlayOverlayArrowsBinding.bottomArrow as ImageView).visibility = if (showOverlayBottom) View.VISIBLE else View.GONE
                // Redraws the overlay after the card and arrows are repositioned.
                overlayView.invalidate()
            }
            26 -> {
                val controller = target as TaskController
                // Wraps the controller in a type-17 adapter and hands it to the controller's own
                // executor, so the work runs on that executor.
                val adapter = MultiTaskAdapter(controller, 17)
                val executor = controller.executor
                (executor as ExecutorWrapper).execute(adapter)
            }
            27 -> {
                val safeTask = target as SafeTask
                try {
                    // Any Throwable from the task is reported and swallowed, so it never escapes
                    // run().
                    safeTask.execute()
                } catch (h: Throwable) {
                    AppLogger.report(h)
                }
            }
            28 -> {
                val gate = target as CountdownGate
                // The decrement happens under the lock, and only the run that brings remaining to
                // exactly 0 calls complete(). Example: from 2, the first run leaves 1 and returns,
                // and the second reaches 0 and completes. A run that takes it below zero stores an
                // IllegalStateException in error instead.
                synchronized(gate.lock) {
                    if (gate.finished) {
                        return
                    } else {
                        val remaining = gate.remaining - 1
                        gate.remaining = remaining
                        if ((remaining > 0L)) {
                            return
                        }

                        if ((remaining < 0L)) {
                            val error = IllegalStateException()
                            // Java monitors are reentrant, so taking the lock again here does not
                            // block.
                            synchronized(gate.lock) {
                                gate.error = error
                            }
                            return
                        }

                        gate.complete()
                        return
                    }
                }
            }
            else -> {
                // Every type not matched above lands here, so target must be a
                // ByteArrayInputStream for any such type.
                val stream = target as ByteArrayInputStream
                StreamReader.closeQuietly(stream)
            }
        }
    }
}
