// Stand-in for Firebase Crashlytics' uncaught-exception report task: only the members this code calls.
package app.crash;

import android.util.Log;
import app.settings.SettingsSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Records one uncaught exception; no report is sent anywhere. */
public final class UncaughtExceptionTask {
    public final CrashController controller;
    public final long timestamp;
    public final Throwable throwable;
    public final Thread thread;
    public final SettingsSource settings;

    public UncaughtExceptionTask(CrashController controller, long timestamp, Throwable throwable, Thread thread, SettingsSource settings) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
        this.settings = settings;
    }

    public Task<Void> call() {
        Log.e("FirebaseCrashlytics", "Uncaught exception at " + timestamp + " on thread " + thread.getName(), throwable);
        return Tasks.forResult(null);
    }
}
