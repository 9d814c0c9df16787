// Stand-in for Play services tasks' pending completion sources: only the members this code calls.
package tasks

import com.google.android.gms.tasks.TaskCompletionSource

class PendingTasks {
    @JvmField val lock = Any()
    @JvmField val sources: MutableList<TaskCompletionSource<*>> = ArrayList()
}
