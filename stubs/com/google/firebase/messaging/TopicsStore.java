// Stand-in for Firebase Cloud Messaging's internal store of pending topic operations: a queue kept in
// the app's SharedPreferences ("com.google.android.gms.appid", "topic_operation_queue", comma-separated).
package com.google.firebase.messaging;

import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.audio.AudioSessionState;

public final class TopicsStore {
    /** The queue. */
    public final AudioSessionState a;

    TopicsStore(Context context, ScheduledThreadPoolExecutor executor) {
        a = new AudioSessionState(context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE),
                "topic_operation_queue", ",", executor);
    }

    /** The next pending operation, or null. */
    public v_2 a() {
        String entry = a.peek();
        return entry == null ? null : v_2.parse(entry);
    }

    void remove(v_2 operation) {
        a.remove(operation.c);
    }
}
