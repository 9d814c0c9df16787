// Stand-in for Firebase Cloud Messaging's internal topics subscriber (x_2, as the decompiled code names
// it): the app's continuation (messaging.MessagingTask) queues an operation in the store, waits on it
// in e and asks for a sync (f; no backend to wait for here, so a sync asked for now runs on the asking
// thread); the sync carries the queued operations out in order (here: on the
// stand-in's topic set, no backend), takes each off the queue and completes the tasks waiting on it.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class x_2 {
    /** The store of pending operations. */
    public final TopicsStore h;
    /** The tasks waiting on each queue entry (an ArrayDeque of TaskCompletionSource per entry). */
    @SuppressWarnings("rawtypes")
    public final Map e = new HashMap();
    /** A sync is scheduled or running. */
    public boolean g;
    final Context context;
    private final FirebaseMessaging messaging;
    private final ScheduledThreadPoolExecutor executor;

    x_2(FirebaseMessaging messaging, Context context) {
        this.messaging = messaging;
        this.context = context;
        this.executor = new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable, "Firebase-Messaging-Topics-Io");
            thread.setDaemon(true);
            return thread;
        });
        this.h = new TopicsStore(context, executor);
    }

    /** Syncs the queued operations after [delaySeconds]; at once (on the caller's thread) for 0. */
    public synchronized void f(long delaySeconds) {
        g = true;
        if (delaySeconds <= 0) sync();
        else executor.schedule(this::sync, delaySeconds, TimeUnit.SECONDS);
    }

    @SuppressWarnings("rawtypes")
    private void sync() {
        while (true) {
            v_2 operation;
            synchronized (this) {
                operation = h.a();
                if (operation == null) {
                    g = false;
                    return;
                }
            }
            messaging.perform(operation);
            h.remove(operation);
            ArrayDeque waiting;
            synchronized (e) {
                waiting = (ArrayDeque) e.remove(operation.c);
            }
            if (waiting != null) {
                for (Object source : waiting) ((TaskCompletionSource) source).trySetResult(null);
            }
        }
    }
}
