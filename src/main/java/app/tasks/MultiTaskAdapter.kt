/*
 * Adapts one object to many callback interfaces. Each method casts target to the type its branch
 * needs, and kind picks the branch where a method serves several uses, so a kind paired with the
 * wrong target fails with ClassCastException. The database branches of execute commit only when
 * setTransactionSuccessful runs before endTransaction, so a throw inside rolls the work back.
 * Permission results drive the home and chat screens, while task continuations log report
 * enqueueing, release a latch or chain further tasks.
 */
package app.tasks

import com.example.safevpn.R
import android.app.AlertDialog
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.callbacks.runRefreshJob

import activity.ResultCallback

import codec.CodecInfo
import codec.CodecScorer
import codec.CodecSupport

import collect.BackPressedCallback
import collect.FrozenList

import com.example.safevpn.ui.fragment.CountryServersFragment
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.chat_ai.ChatAIFragment
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import de.blinkt.openvpn.core.OpenVPNService

import diagnostics.Logger

import dialog.PermissionDialogListener

import functions.DbFunction

import io.bidmachine.ContextProvider
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.protobuf.rendering.Rendering

import java.io.IOException
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch

import logging.MessageBuilder

import mapping.CursorMapper

import metrics.ClientMetrics
import metrics.DropReason

import model.MetricsBuilder

import net.IoTask
import net.TrafficLogger

import okhttp3.Call
import okhttp3.EventListener


import persistence.SqliteEventStore

import prefs.Preferences

import provider.ValueProvider

import reports.ReportEntry
import reports.TaskProducer

import scheduling.MetricsUploader
import scheduling.WorkInitializer

import selection.SelectionParameters
import selection.TrackInfo
import selection.TrackInfoFactory

import session.SessionState

import stream.ResourceHandle

import supplier.ValueSupplier

import sync.GuardedTask

import text.StringOutline

import tracks.TrackGroup

import transport.TransportContext

// One class serving many callback interfaces; `kind` selects the behaviour for `target`.
class MultiTaskAdapter(
    val target: Any?,
    val kind: Int,
) : ValueProvider,
    ResultCallback,
    Continuation<Any?, Any?>,
    ValueSupplier,
    EventListener.Factory,
    GuardedTask,
    CodecScorer,
    IoTask,
    TrackInfoFactory,
    SwipeRefreshLayout.OnRefreshListener
{

    // Fixes kind to 20, the branch of get that invokes the function and returns its result as a
    // String.
    constructor(function: Function0<*>) : this(function, 20)

    // Scores a codec: 1 when it handles the target format's MIME type and supports the format, else 0.
    override fun hasState(candidate: Any?): Int {
        // kind is not consulted here; candidate must be a CodecInfo, and target must be the format
        // that the codec is checked against.
        val codecInfo = candidate as CodecInfo
        val format = target as io.bidmachine.media3.common.b_2
        val formatMimeType = format.n
        val mimeType = codecInfo.mimeType
        // Either MIME type passes this first test, but both support checks must also hold: a
        // matching type whose format check fails still scores 0.
        if ((mimeType == formatMimeType || mimeType == CodecSupport.alternativeMimeType(format)) &&
            codecInfo.isFormatSupported(format, false) && codecInfo.isCodecSupported(format)
        ) {
            return 1
        }
        return 0
    }

    // Builds one TrackInfo per track in the group, each taking the support value at the same
    // index, so supports must be at least bundle.length long; target must be SelectionParameters.
    override fun buildSegments(rendererIndex: Int, bundle: TrackGroup, supports: IntArray): FrozenList {
        val builder = BackPressedCallback.builder()
        for (i in 0 until bundle.length) {
            val support = supports[i]
            val parameters = target as SelectionParameters
            builder.add(TrackInfo(rendererIndex, bundle, i, parameters, support))
        }
        return builder.build()
    }

    // Each call gets the same target listener; the call itself is not inspected.
    override fun create(call: Call): EventListener = target as EventListener

    // Kind 1: the country servers list was pulled down. The servers load again (the screen's
    // servers collector shows them and ends the refresh once the load ends).
    override fun onRefresh() {
        val fragment = target as CountryServersFragment
        // Runs in the fragment's lifecycle scope, so the refresh job is cancelled if that
        // lifecycle ends first.
        fragment.lifecycleScope.launch { fragment.runRefreshJob() }
    }

    override fun execute(): Any? {
        val target = this.target
        return when (kind) {
            // Kind 14: reads every dropped-event row through a CursorMapper that fills builder and
            // map, and returns the ClientMetrics that the mapper produces.
            14 -> {
                val store = target as SqliteEventStore
                val defaultValue = ClientMetrics.defaultValue
                val builder = MetricsBuilder(23, false)
                builder.timeWindow = null
                builder.sourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    val metrics = SqliteEventStore.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>(),
                        ),
                        CursorMapper(store, map, builder, 16),
                    ) as ClientMetrics
                    // Marked successful only after the mapper finishes, so a failed read leaves
                    // nothing committed.
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }

            // Kind 15: removes events older than maxEventAgeMs. With the clock at 100000 and a max
            // age of 30000 the cutoff is 70000; older events are counted per transport, recorded
            // as MESSAGE_TOO_OLD, then deleted, and the deleted row count is returned.
            15 -> {
                val store = target as SqliteEventStore
                val cutoff = store.clock.getTime() - store.config.maxEventAgeMs
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args,
                    )
                    try {
                        // Counts are recorded before the delete, with the same cutoff argument, so
                        // inside one transaction they describe exactly the rows being removed.
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if recording the drop
                        // throws.
                        cursor.close()
                    }
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }

            // Kind 16: clears the dropped-event counts and stamps the last upload time with the
            // current clock in one transaction, so neither change applies without the other;
            // returns null.
            16 -> {
                val store = (target as MetricsUploader).metricsStore as SqliteEventStore
                val database = store.getDatabase()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }

            else -> {
                // Any other kind: target must be a WorkInitializer; transport contexts are read
                // from its store inside a transaction, and each one is then scheduled with the
                // arguments 1 and false.
                val initializer = target as WorkInitializer
                val contexts = (initializer.eventStore as SqliteEventStore).inTransaction(DbFunction(19))
                    as Iterable<TransportContext>
                for (context in contexts) {
                    initializer.scheduler.schedule(context, 1, false)
                }
                null
            }
        }
    }

    override fun get(): Any? {
        val target = this.target
        return when (kind) {
            8 -> {
                val initialized = SessionState.initialized
                // Kind 8: resolves the session state from the preferences of the target's
                // application context.
                SessionState.resolve(Preferences.of((target as ContextProvider).applicationContext))
            }

            // Kinds 10 to 13 build a message naming the given enum constant as unsupported.
            10 -> "Unsupported TaskName - ${(target as Rendering.Phase.Event.Task.TaskName).name}"
            11 -> "Unsupported ViewComponentType - ${(target as Rendering.Phase.ViewComponent.ViewComponentType).name}"
            12 -> "Unsupported EventName - ${(target as Rendering.Phase.Event.EventName).name}"
            13 -> "Unsupported ScaleType - ${(target as Rendering.Image.ScaleType).name}"
            // Kind 19 builds the start message by prefixing the given text.
            19 -> StringOutline.prefixed((target as VideoPlayerActivity).a, "VideoPlayerActivity started, position: ")
            // Kind 20 invokes the function; a result that is not a String fails the cast.
            20 -> (target as Function0<*>).invoke() as String
            else -> (target as MessageBuilder).invoke() as String
        }
    }

    override fun onActivityResult(result: Any?) {
        val target = this.target
        // The result must be a Boolean telling whether the permission was granted.
        val isGranted = result as Boolean
        when (kind) {
            // Kind 2: both outcomes refresh the state and then connect, so the connection goes
            // ahead whether or not notification permission is given; only the logged event
            // differs, and a denial is logged only when a rationale should be shown.
            2 -> {
                val fragment = target as HomeFragment
                if (isGranted) {
                    fragment.logEvent("notification_permission_allowed")

                    val isRunning = OpenVPNService.I
                    fragment.refreshState()
                    fragment.connectionViewModel.connect()
                } else {
                    if (fragment.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                        fragment.logEvent("notification_permission_denied")
                    }
                    fragment.refreshState()
                    fragment.connectionViewModel.connect()
                }
            }

            else -> {
                // Any other kind: target must be the chat fragment, and a granted microphone
                // permission starts voice search at once.
                val fragment = target as ChatAIFragment
                if (isGranted) {
                    fragment.trackEvent("chat_ai_mic_permission_granted")
                    fragment.startVoiceSearch()
                } else {
                    fragment.trackEvent("chat_ai_mic_permission_denied")
                    // When a rationale should be shown, a dialog explains the request with
                    // listener mode 0; otherwise a toast and a settings dialog follow, with
                    // listener modes 1 and 2 on its buttons.
                    if (fragment.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                        fragment.trackEvent("chat_ai_mic_permission_rationale")
                        AlertDialog.Builder(fragment.context).setTitle(fragment.getString(2132018214))
                            .setMessage(fragment.getString(2132018505))
                            .setPositiveButton(fragment.getString(2132017793), PermissionDialogListener(fragment, 0))
                            .setNegativeButton(fragment.getString(R.string.main_trial_ending_title), null).show()
                    } else {
                        Toast.makeText(fragment.requireContext(), "Record audio permission denied", Toast.LENGTH_SHORT).show()
                        fragment.trackEvent("chat_ai_mic_permission_settings_dialog")
                        AlertDialog.Builder(fragment.context).setTitle(fragment.getString(2132018214))
                            .setMessage(fragment.getString(2132018776))
                            .setPositiveButton(fragment.getString(2132018182), PermissionDialogListener(fragment, 1))
                            .setNegativeButton(fragment.getString(R.string.main_trial_ending_title), PermissionDialogListener(fragment, 2)).show()
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun run() {
        when (kind) {
            // Kind 24 closes the resource, and its IOException propagates to the caller.
            24 -> (target as ResourceHandle).close()
            else -> {
                val logger = target as TrafficLogger
                val info = logger.info
                // Only the run that moves the state from 1 to 4 reports the response start; later
                // or concurrent runs find another state and do nothing.
                if (info.state.compareAndSet(1, 4)) {
                    val response = info.response
                    logger.callback.onResponseStarted(info, response)
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Any? = when (kind) {
        4 -> {
            val enqueued: Boolean
            if (task.isSuccessful) {
                val result = task.result as ReportEntry
                val logger = Logger.defaultLogger
                logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId)
                val reportFile = result.reportFile
                // The report file is deleted only after a successful enqueue; a failed delete only
                // warns, and the result stays true.
                if (reportFile.delete()) {
                    logger.debug("Deleted report file: " + reportFile.path)
                } else {
                    logger.warn("Crashlytics could not delete report file: " + reportFile.path, null)
                }
                enqueued = true
            } else {
                // A failed enqueue logs the task's exception and yields false.
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                enqueued = false
            }
            enqueued
        }

        5 -> {
            (target as CountDownLatch).countDown()
            null
        }

        // Kind 6 chains the task returned by the producer.
        6 -> (target as TaskProducer).call() as Task<*>
        else -> {
            (target as Runnable).run()
            // The runnable runs first, and then an already completed task carrying null lets the
            // chain continue.
            Tasks.forResult(null)
        }
    }
}
