// Stand-in for a performance SDK's frame-metrics recorder: only the members this code calls.
package app.factory

import android.app.Activity
import android.view.FrameMetrics
import android.view.Window
import java.lang.ref.WeakReference

/** Counts frames of the tracked activities; kind picks which frame metrics it records. */
class FrameMetricsTracker(val kind: Int) {
    val activityRefs = ArrayList<WeakReference<Activity>>()
    var frames = 0L

    val frameListener: Any = Window.OnFrameMetricsAvailableListener { _, _: FrameMetrics, _ -> frames++ }
}
