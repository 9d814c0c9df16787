// Stand-in for a trace-section helper around android.os.Trace: only the members this code calls.
package tracing

import android.os.Trace

object TraceSections {
    @JvmStatic
    fun begin(name: String) {
        Trace.beginSection(name)
    }
}
