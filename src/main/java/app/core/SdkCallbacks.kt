/*
 * Implements several SDK callback interfaces in one class and uses kind to pick the behaviour
 * inside most methods. onComplete and evaluate ignore kind. setEnabled has three roles: installing
 * a process-wide crash handler and uploading stored crash reports, sending stored error reports in
 * a capped batch, or starting a watchdog once. Other methods forward to a presenter, pick an
 * extractor, apply a static conversion, or build a component, creating a shared DelegateAdapter
 * lazily.
 */
package app.core

import ads.NativeAdCallbackListener
import android.util.Log
import app.receiver.Callback
import app.receiver.Checks
import app.receiver.ConsentLock
import app.receiver.LazyValue
import app.receiver.SdkFeature
import app.receiver.SdkUtility
import com.applovin.impl.a3_2
import com.applovin.impl.j5_2
import com.applovin.impl.m3_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.abt.component.AbtRegistrar
import components.ComponentCreator
import components.ComponentKey
import container.ArrowViews
import crash.CrashHandler
import defaults.ReaderDefaults
import encoding.EncodedEvent
import errors.ParsedRecord
import extract.LifecycleBlock
import extract.ShareClickListener
import fonts.TypefaceHolder
import frames.FrameFilter
import instrument.ContextUtils
import instrument.ViewBindings
import mapping.ValueMapper
import media.ContainerExtractor
import ordering.ListComparator
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.bridge2.DelegateAdapter
import platform.VersionEntry
import platform.VersionInfoProvider
import reports.ReportCallback
import requests.Requests
import sdk.ApiRequest
import sdk.BatchTask
import sdk.FacebookContextProvider
import sdk.RequestBatch
import sdk.SdkStatus
import setup.InstrumentSetup
import shield.ErrorReporter
import state.ConnectionStateCollector
import state.ServerListConfig
import state.ServerListPresenter
import track.TrackExtractor
import transform.ValueTransformer
import watchdog.Watchdog
import watchdog.WatchdogStarter
import java.io.File
import java.util.concurrent.TimeUnit

class SdkCallbacks(
    val kind: Int,
) : OnCompleteListener<Any?>, Callback,
    ComponentCreator, FrameFilter,
    ShareClickListener, ValueTransformer,
    ConnectionStateCollector, ValueMapper,
    NativeAdCallbackListener {

    /**
     * Logs the same line whether the task succeeded or failed; the task result is not read.
     */
    override fun onComplete(task: Task<Any?>) {
        Log.i("DataRead", "remoteConfig: Complete ")
    }

    /**
     * Kinds 15 to 18 map to add, remove, change and clear. Every other kind resets the presenter.
     */
    override fun onConfigure(presenter: ServerListPresenter, config: ServerListConfig) {
        when (kind) {
            15 -> presenter.onAdded(config)
            16 -> presenter.onRemoved(config)
            17 -> presenter.onChanged(config)
            18 -> presenter.onCleared()
            else -> presenter.onReset()
        }
    }

    /**
     * Kind 13 encodes an event to bytes. Kinds 22 to 28 each select a different static function,
     * and any other kind uses the last one. Every branch except kind 13 casts the argument to
     * j5_2, so passing an EncodedEvent under another kind throws.
     */
    override fun apply(function2: Any?): Any? {
        return when (kind) {
            13 -> (function2 as EncodedEvent).toByteArray()
            22 -> a3_2.w(function2 as j5_2)
            23 -> a3_2.u(function2 as j5_2)
            24 -> a3_2.t(function2 as j5_2)
            25 -> a3_2.v(function2 as j5_2)
            26 -> a3_2.y(function2 as j5_2)
            27 -> m3_2.h(function2 as j5_2)
            28 -> com.applovin.impl.sdk.ad.b_2.t(function2 as j5_2)
            else -> com.applovin.impl.sdk.ad.b_2.E(function2 as j5_2)
        }
    }

    // Character codes of the ids "COMM" and "MLLT"; with i == 2 the last character is not checked.
    override fun evaluate(i: Int, i2: Int, i3: Int, i4: Int, i5: Int): Boolean {
        // With i equal to 2, the codes 67, 79, 77 match whatever i5 is. Otherwise i5 must also be
        // 77, so 67, 79, 77, 84 gives false.
        return i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2) ||
            i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2)
    }

    /**
     * Nothing happens for any kind when z is false.
     */
    override fun setEnabled(z: Boolean) {
        when (kind) {
            1 -> {
                if (z) {
                    // The lock makes the check-and-install atomic, so two callers cannot both
                    // install a handler.
                    synchronized(CrashHandler.lock) {
                        if (SdkStatus.isReady()) {
                            InstrumentSetup.enable()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("W3.a", "Already enabled!")
                        } else {
                            // The previous default handler is captured before replacing it, so the
                            // new handler can be built around it. A second enable finds the
                            // instance and only logs a warning.
                            val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? =
                                Thread.getDefaultUncaughtExceptionHandler()
                            CrashHandler.instance = CrashHandler(defaultUncaughtExceptionHandler)
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                        }
                    }
                    if (LazyValue.isEnabled(SdkFeature.CrashShield)) {
                        TypefaceHolder.enabled = true
                        if (SdkStatus.isReady() && !SdkUtility.isRestricted()) {
                            val file: File? = ContextUtils.getReportDir()
                            // A missing directory or a failed listFiles both give an empty array,
                            // and the loop then sends nothing.
                            val reportFiles: Array<File> =
                                if (file == null) arrayOf() else file.listFiles(ConsentLock(3)) ?: arrayOf()
                            // One upload request per valid report.
                            val requests = ArrayList<ApiRequest>()
                            for (reportFile in reportFiles) {
                                val report = ViewBindings.loadReport(reportFile)
                                if (report.isValid()) {
                                    val payload = JSONObject()
                                    try {
                                        payload.put("crash_shield", report.toString())
                                        // The upload path is the application id followed by
                                        // /instruments.
                                        val path = String.format(
                                            "%s/instruments",
                                            FacebookContextProvider.getApplicationId()
                                        )
                                        // Each request carries the report and a callback built
                                        // with mode 0. If building the JSON fails, only that
                                        // report is skipped.
                                        requests.add(Requests.post(null, path, payload, ReportCallback(report, 0)))
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                            // An empty batch is never executed; a non-empty one runs on the SDK
                            // executor.
                            if (requests.isNotEmpty()) {
                                val batch = RequestBatch(requests)
                                Checks.requireNonEmpty(batch)
                                BatchTask(batch).executeOnExecutor(FacebookContextProvider.getExecutor())
                            }
                        }
                        ErrorReporter.enabled = true
                    }
                    LazyValue.isEnabled(SdkFeature.ThreadCheck)
                }
            }

            2 -> {
                if (z) {
                    if (SdkStatus.isReady() && !SdkUtility.isRestricted()) {
                        val file: File? = ContextUtils.getReportDir()
                        // Reads only the files accepted by ConsentLock(4). A missing directory
                        // yields no records and an empty upload.
                        val unsentReports: Array<File> =
                            if (file == null) arrayOf() else file.listFiles(ConsentLock(4)) ?: arrayOf()
                        // Stage them for processing.
                        val validReports: MutableList<ParsedRecord> = ArrayList()
                        for (i in unsentReports.indices) {
                            val reportFile = unsentReports[i]
                            var processedFile = ParsedRecord()
                            val name = reportFile.name
                            processedFile.fileName = name
                            // A file whose JSON cannot be read keeps the default fields of
                            // ParsedRecord.
                            val report: JSONObject? =
                                ContextUtils.readJson(name)
                            if (report != null) {
                                processedFile.timestamp = report.optLong("timestamp", 0L)
                                processedFile.message = report.optString("error_message", null)
                            }
                            // A record is kept only when both the message and the timestamp are
                            // set; a missing error_message gives null and drops the record.
                            if (processedFile.message != null && processedFile.timestamp != null) {
                                validReports.add(processedFile)
                            }
                        }
                        // Sorting comes before the cap, so the comparator's order decides which
                        // records make the first 1000.
                        validReports.sortWith(ListComparator(5))

                        // Keep at most the first 1000 reports.
                        val reports = JSONArray()
                        for (i in validReports.indices) {
                            // With 1500 valid records, indices 0 to 999 are sent, while the
                            // callback still receives all 1500.
                            if (i >= 1000) {
                                break
                            }
                            reports.put(validReports[i])
                        }

                        ContextUtils.sendReports(
                            "error_reports",
                            reports,
                            ReportCallback(validReports, 1)
                        )
                    }
                }
            }

            else -> {
                if (z) {
                    val clazz = WatchdogStarter::class.java
                    // Locks on the starter class, so a concurrent caller waits until the first has
                    // finished or returned.
                    synchronized(clazz) {
                        if (!ErrorReporter.isBlocked(clazz)) {
                            try {
                                // getAndSet makes only the first enable proceed; later calls
                                // return inside the lock without doing anything.
                                if (WatchdogStarter.started.getAndSet(true)) {
                                    return
                                }
                                if (SdkStatus.isReady()) {
                                    WatchdogStarter.sendPendingReports()
                                }
                                if (!ErrorReporter.isBlocked(Watchdog::class.java)) {
                                    try {
                                        // Runs the watchdog task at once and then every 500 ms
                                        // after each run ends.
                                        Watchdog.executor.scheduleWithFixedDelay(
                                            Watchdog.task,
                                            0L,
                                            500L,
                                            TimeUnit.MILLISECONDS
                                        )
                                    } catch (th: Throwable) {
                                        // A scheduling failure is reported under the watchdog
                                        // class, while failures elsewhere in start-up are reported
                                        // under the starter class.
                                        ErrorReporter.handle(Watchdog::class.java, th)
                                    }
                                }
                            } catch (th: Throwable) {
                                ErrorReporter.handle(clazz, th)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun createExtractors(): Array<LifecycleBlock> {
        return when (kind) {
            // Kind 12 supplies a single track extractor; every other kind supplies a container
            // extractor.
            12 -> arrayOf(TrackExtractor(ReaderDefaults.DEFAULT, 16))
            else -> arrayOf(ContainerExtractor())
        }
    }

    override fun createComponent(container: ArrowViews): Any? {
        when (kind) {
            10 -> {
                // Kind 10 delegates component creation to AbtRegistrar.
                return AbtRegistrar.a(container)
            }

            else -> {
                val versionEntries = container.resolveAll(ComponentKey.of(VersionEntry::class.java))
                val shared: DelegateAdapter? = DelegateAdapter.shared
                // Double-checked creation: the shared adapter is read without a lock, then read
                // again inside it before one is built and stored, so concurrent callers end up
                // with the same instance.
                return VersionInfoProvider(versionEntries, shared ?: synchronized(DelegateAdapter::class.java) {
                    val shared2 = DelegateAdapter.shared
                    shared2 ?: DelegateAdapter(0.toByte(), 0).also {
                        DelegateAdapter.shared = it
                    }
                }
                )
            }
        }
    }

}
