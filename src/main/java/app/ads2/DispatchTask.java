/*
 * Runnable that packs many unrelated deferred actions into one class; kind decides which action
 * run performs and how the untyped fields first, second and third are cast. The branches cover a
 * rewarded ad that is missing at show time, player load failures, posting a computed value back
 * through a Handler, OM ad session errors and teardown, WorkManager worker start and result
 * handling, toggling constraint proxy components, crash report backoff, and running a runnable
 * only when off a given thread. Each constructor fills the fields in a different order, so the
 * constructor a caller uses must match what its kind reads.
 */
package app.ads2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import app.ads.callback.AdLoadCallback;
import app.ads.callback.AdLoadCallbackWrapper;
import app.ads.phase.AdPhaseElements;
import app.ads.util.ErrorMapper;
import app.ads.AdDelegate;
import app.async.ResultFuture;
import app.component.ComponentEnabler;
import app.db.WorkSpec;
import app.delegate.WorkStarter;
import app.delegate.WorkerCallback;
import app.delegate.WorkerRunner;
import app.dispatch.PendingTask;
import app.fragment.ActivityHostFragment;
import app.fragment.HostController;
import app.fragment.SchedulerTask;
import app.host.HostListener;
import app.loader.PlayerCallback;
import app.logging.Logger;
import app.logging.WorkResult;
import app.crash.CrashReport;
import app.om.OmSessionTracker;
import app.player.PlayerError;
import app.player.PlayerState;
import app.ratelimit.RateLimiter;
import app.service.ServiceConnectionHandler;
import app.task.ResultTarget;
import app.task.ValueCallable;
import app.tracking.ConstraintTracker;
import app.ui.listeners.CancelCallback;
import app.util.AppLogger;
import app.util.DialogContextFinder;

import com.example.safevpn.ui.activity.MainActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.iab.omid.library.appodeal.adsession.AdSession;
import com.iab.omid.library.appodeal.adsession.ErrorType;

import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

import org.chromium.net.InlineExecutionProhibitedException;

public final class DispatchTask implements Runnable {

    /**
     * Chooses the branch in run. The Thread constructor fixes it at 15, which is handled by the
     * default branch.
     */
    public final int kind;
    public Object second;
    public Object third;
    public Object first;

    public DispatchTask(int i) {
        this.kind = i;
    }

    public DispatchTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Stores obj in third and obj2, obj3 in first and second. The boolean is not stored.
     */
    public DispatchTask(Object obj, Object obj2, Object obj3, boolean z, int i) {
        this.kind = i;
        this.third = obj;
        this.first = obj2;
        this.second = obj3;
    }

    /**
     * first is the work to run and second is the thread it must not run on.
     */
    public DispatchTask(Thread thread, Runnable runnable) {
        this.kind = 15;
        this.first = runnable;
        this.second = thread;
    }

    @Override
    public final void run() {
        Object value = null;
        // Used only by kind 5. It stays true when the future throws or is interrupted, so the
        // callback is then told the work needs rescheduling.
        boolean needsReschedule = true;
        switch (this.kind) {
            case 0:
                Activity activity = (MainActivity) this.first;
                // Kind 0, used when the ad to show is null: unless the activity is going away,
                // rewarded state is reset, the caller's callback is cancelled and the cleanup
                // function in third runs.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Log.i("rewarded_ad_log", "Ad is null. Can't display.");
                    RewardedAdManager.clearAdState();
                    ((CancelCallback) this.second).cancel();
                    ((Function0) this.third).invoke();
                }
                return;
            case 1:
                PlayerCallback playerCallback = (PlayerCallback) this.third;
                HostListener hostListener = playerCallback.hostListener;
                PlayerError playerError = (PlayerError) this.first;
                // The host, if there is one, hears about the failure before the ad delegate does.
                if (hostListener != null) {
                    ((ActivityHostFragment) hostListener).onLoadFailed(playerError);
                }
                AdDelegate adDelegate = (AdDelegate) this.second;
                if (adDelegate != null) {
                    PlayerState playerState = playerCallback.state;
                    PlayerState playerState2 = PlayerState.PartialLoad;
                    AdLoadCallback adLoadCallback = (AdLoadCallbackWrapper) adDelegate.target;
                    // A partial load that fails after being displayed but before it finished
                    // loading is reported as expired rather than as a load failure.
                    if (playerState == playerState2 && playerCallback.displayed.get() && !playerCallback.loadFinished.get()) {
                        PlayerState playerState3 = playerCallback.state;
                        new StringBuilder().append(playerState3).append(" load failed after display - ").append(playerError);
                        adLoadCallback.onAdExpired();
                    } else if (playerError.code == 6) {
                        adLoadCallback.onAdExpired();
                    } else {
                        adLoadCallback.onAdLoadFailed(ErrorMapper.toAdError(playerError));
                    }
                }
                return;
            case 2:
                try {
                    // Kind 2 runs the callable on the current thread. If it throws, value stays
                    // null and null is posted to the target on the Handler's thread.
                    value = ((ValueCallable) this.first).call();
                } catch (Exception e) {
                }
                ((Handler) this.third).post(new PendingTask(13, (ResultTarget) this.second, value));
                return;
            case 3:
                HostController hostController = (HostController) this.third;
                // Kind 3 runs a SchedulerTask on the main thread, then schedules first on the
                // handler one second later.
                DialogContextFinder.runOnMainThread(new SchedulerTask(hostController, 1));
                ((Handler) this.second).postDelayed((Runnable) this.first, 1000L);
                return;
            case 4:
                ActivityHostFragment activityHostFragment = (ActivityHostFragment) this.third;
                try {
                    // Kind 4 reports the error type and message in first and second to the
                    // fragment's OM session if it has one. Any throwable is logged and not
                    // rethrown.
                    AdSession adSession = activityHostFragment.session;
                    if (adSession != null) {
                        adSession.error((ErrorType) this.first, (String) this.second);
                        ActivityHostFragment.logEvent("error");
                    }
                    return;
                } catch (Throwable t) {
                    AppLogger.logException(t);
                    return;
                }
            case 5:
                try {
                    // Kind 5 blocks until the future completes, then reports its Boolean together
                    // with the id in second to the callback.
                    needsReschedule = ((Boolean) ((ResultFuture) this.third).get()).booleanValue();
                } catch (InterruptedException | ExecutionException e) {
                }
                ((WorkerCallback) this.first).onExecuted((String) this.second, needsReschedule);
                return;
            case 6:
                ResultFuture resultFuture = (ResultFuture) this.second;
                WorkerRunner worker = (WorkerRunner) this.third;
                try {
                    ((ResultFuture) this.first).get();
                    Logger.get().debug(WorkerRunner.TAG, "Starting work for " + worker.workSpec.workerClassName);
                    // The future returned by startWork is kept on the runner and also forwarded to
                    // resultFuture.
                    worker.workResult = worker.worker.startWork();
                    resultFuture.set(worker.workResult);
                    return;
                } catch (Throwable t) {
                    resultFuture.setException(t);
                    return;
                }
            case 7:
                String workDescription = (String) this.second;
                WorkerRunner worker2 = (WorkerRunner) this.third;
                try {
                    try {
                        // Kind 7 reads the worker's outcome. A null result is logged as a failure
                        // and the runner's result field is not updated.
                        WorkResult result = (WorkResult) ((ResultFuture) this.first).get();
                        if (result == null) {
                            Logger.get().error(WorkerRunner.TAG, worker2.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                        } else {
                            Logger.get().debug(WorkerRunner.TAG, String.format("%s returned a %s result.", new Object[]{worker2.workSpec.workerClassName, result}));
                            worker2.result = result;
                        }
                        return;
                    } catch (CancellationException e) {
                        Logger.get().info(WorkerRunner.TAG, workDescription + " was cancelled", e);
                        return;
                    }
                } catch (InterruptedException | ExecutionException e) {
                    Logger.get().error(WorkerRunner.TAG, workDescription + " failed because it threw an exception/error", e);
                    return;
                } finally {
                    // cleanUp runs on every path, including the returns and the caught exceptions.
                    worker2.cleanUp();
                }
            case 8:
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.third;
                Context context = (Context) this.second;
                Intent intent = (Intent) this.first;
                try {
                    // Kind 8 reads four flags, each false when missing, and enables or disables
                    // the matching proxy receiver.
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Logger.get().debug(ConstraintProxyUpdateReceiver.a, "Updating proxies: BatteryNotLowProxy enabled (" + booleanExtra + "), BatteryChargingProxy enabled (" + booleanExtra2 + "), StorageNotLowProxy (" + booleanExtra3 + "), NetworkStateProxy enabled (" + booleanExtra4 + ")");
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, booleanExtra);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy$BatteryChargingProxy.class, booleanExtra2);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy$StorageNotLowProxy.class, booleanExtra3);
                    ComponentEnabler.setComponentEnabled(context, ConstraintProxy$NetworkStateProxy.class, booleanExtra4);
                    return;
                } finally {
                    // The broadcast's pending result is finished on every path, even when toggling
                    // a component throws.
                    pendingResult.finish();
                }
            case 9:
                // Kind 9 looks up the work spec by the id in second. Only specs that exist and
                // have constraints are tracked.
                WorkSpec workSpec = ((WorkDatabase) this.first).g().getWorkSpec((String) this.second);
                if (workSpec != null && workSpec.hasConstraints()) {
                    // The map entry, list entry and listener update are all made while holding the
                    // tracker's lock, so other code that holds the same lock doesn't see them half
                    // done.
                    synchronized (((ConstraintTracker) this.third).lock) {
                        ((ConstraintTracker) this.third).workSpecs.put((String) this.second, workSpec);
                        ((ConstraintTracker) this.third).matching.add(workSpec);
                        ConstraintTracker constraintTracker = (ConstraintTracker) this.third;
                        constraintTracker.listener.replace(constraintTracker.matching);
                    }
                    return;
                }
                return;
            case 10:
                ((WorkStarter) this.first).store.put((String) this.second, (AdPhaseElements) this.third);
                return;
            case 11:
                ComponentName componentName = (ComponentName) this.first;
                IBinder iBinder = (IBinder) this.second;
                ServiceConnectionHandler serviceConnectionHandler = (ServiceConnectionHandler) this.third;
                // Kind 11 passes the service connection to the handler on whatever thread runs
                // this task.
                serviceConnectionHandler.onServiceConnected(componentName, iBinder);
                return;
            case 12:
                OmSessionTracker omSessionTracker = (OmSessionTracker) this.third;
                try {
                    // Kind 12 drops the pending view and ad, finishes the session, then posts
                    // first after getDestroyDelay if first is not null. Throwables are logged.
                    omSessionTracker.pendingView = null;
                    omSessionTracker.pendingAd = null;
                    AdSession adSession2 = omSessionTracker.session;
                    if (adSession2 != null) {
                        adSession2.finish();
                    }
                    omSessionTracker.logEvent("destroy");
                    Runnable runnable = (Runnable) this.first;
                    if (runnable != null) {
                        ((Handler) this.second).postDelayed(runnable, omSessionTracker.getDestroyDelay());
                    }
                    return;
                } catch (Throwable t) {
                    AppLogger.logException(t);
                    return;
                }
            case 13:
                OmSessionTracker omSessionTracker2 = (OmSessionTracker) this.third;
                try {
                    AdSession adSession3 = omSessionTracker2.session;
                    if (adSession3 != null) {
                        // Kind 13 does the same as kind 4, but for an OmSessionTracker.
                        adSession3.error((ErrorType) this.first, (String) this.second);
                        omSessionTracker2.logEvent("error");
                    }
                    return;
                } catch (Throwable t) {
                    AppLogger.logException(t);
                    return;
                }
            case 14:
                RateLimiter rateLimiter = (RateLimiter) this.third;
                CrashReport crashReport = (CrashReport) this.first;
                // Kind 14 sends the report, resets the request counter, then sleeps this thread
                // for a backoff delay before it returns.
                rateLimiter.sendReport(crashReport, (TaskCompletionSource) this.second);
                ((AtomicInteger) rateLimiter.state.counter).set(0);
                // Spreads one minute evenly over the allowed requests: 10 per minute gives 6000
                // ms.
                double baseDelay = 60000.0d / rateLimiter.requestsPerMinute;
                // With backoffBase 2, a step of 3 and a 6000 ms base, the delay is 2^3 × 6000 =
                // 48000 ms, logged as 48.00 s.
                double step = rateLimiter.calcStep();
                // Exponential backoff, capped at one hour
                double delay = Math.min(3600000.0d, Math.pow(rateLimiter.backoffBase, step) * baseDelay);
                String message = "Delay for: " + String.format(Locale.US, "%.2f", new Object[]{Double.valueOf(delay / 1000.0d)}) + " s for report: " + crashReport.reportId;
                // Level 3 is Log.DEBUG, so the delay is logged only when debug logging is enabled
                // for that tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    // Blocks the thread running this task; an interrupt only ends the wait early.
                    Thread.sleep((long) delay);
                    return;
                } catch (InterruptedException e) {
                    return;
                }
            default:
                // Default branch (kind 15) runs first only from a thread other than second. On
                // that thread it stores an InlineExecutionProhibitedException in third instead of
                // running first.
                if (Thread.currentThread() != this.second) {
                    ((Runnable) this.first).run();
                    return;
                } else {
                    this.third = new InlineExecutionProhibitedException();
                    return;
                }
        }
    }
}
