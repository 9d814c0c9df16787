// Stand-in for the crash reporter's controller, report manager and background worker: only the members this code calls. Nothing is sent.
package crashcore

import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs the reporter's work off the main thread, one task at a time. */
open class BackgroundWorker {
    @JvmField val executor: Executor = Executors.newSingleThreadExecutor()
}

/** Holds the reports written in earlier sessions until they are sent. */
open class ReportManager {
    @JvmField val cachedReports = ArrayList<File>()

    /** Hands the cached reports to [executor]; with no transport here each report is dropped once handled. */
    fun sendCachedReports(organizationId: String?, executor: Executor) {
        val reports = synchronized(cachedReports) { ArrayList(cachedReports).also { cachedReports.clear() } }
        executor.execute { reports.forEach { it.delete() } }
    }
}

open class CrashReportController {
    @JvmField val reportManager = ReportManager()
    @JvmField val backgroundWorker = BackgroundWorker()
    @JvmField val reportsHandled = TaskCompletionSource<Void?>()
    @JvmField var prepared = false

    companion object {
        /** Marks the controller ready to send its cached reports. */
        @JvmStatic
        fun prepare(controller: CrashReportController) {
            controller.prepared = true
        }
    }
}
