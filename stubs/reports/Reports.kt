// Stand-in for a crash reporter's report types: only the members this code calls.
package reports

import java.io.File

class ReportEntry(@JvmField val sessionId: String, @JvmField val reportFile: File)

interface TaskProducer {
    fun call(): Any?
}
