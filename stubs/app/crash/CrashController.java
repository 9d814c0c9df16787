// Stand-in for Firebase Crashlytics' crash-handling internals (controller, worker queue): only the members this code calls.
package app.crash;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CrashController {
    public final Workers workers = new Workers();

    public static final class Workers {
        public final WorkerQueue queue = new WorkerQueue();
    }

    /** Work runs one task after another: each new task is chained after tail. */
    public static final class WorkerQueue {
        public final Object lock = new Object();
        public final Executor executor = Executors.newSingleThreadExecutor();
        @SuppressWarnings("rawtypes")
        public Task tail = Tasks.forResult(null);
    }
}
