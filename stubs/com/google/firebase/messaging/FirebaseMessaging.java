// Stand-in for Firebase Cloud Messaging: only the members the app calls, plus how Firebase hands
// the app its token and its messages (no backend here).
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Subscriptions go through the topics subscriber (x_2) and the app's continuation; the subscribed
 * topics are kept in memory. Used after FirebaseApp.initializeApp on an install that has no
 * token yet, it makes one (the system property "firebase.messaging.token", else a random one), keeps
 * it in the app's own store and, as Firebase does on a new token, starts the app's MESSAGING_EVENT
 * service with NEW_TOKEN. deliver() starts that
 * service with a message, as Firebase's receiver does when one comes in.
 */
public final class FirebaseMessaging {
    static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();
    private String token;
    private x_2 subscriber;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (context != null) {
            if (instance.subscriber == null || instance.subscriber.context != context) {
                // Another install (a new application): its own queue and no topics yet.
                instance.subscriber = new x_2(instance, context);
                synchronized (instance.topics) {
                    instance.topics.clear();
                }
            }
            SharedPreferences store = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            instance.token = store.getString("token", null);
            if (instance.token == null) {
                String given = System.getProperty("firebase.messaging.token");
                instance.token = given != null && !given.isEmpty() ? given : UUID.randomUUID().toString().replace("-", "");
                store.edit().putString("token", instance.token).commit();
                startMessagingService(context, new Intent(NEW_TOKEN).putExtra("token", instance.token));
            }
        }
        return instance;
    }

    /**
     * As Firebase does: the app's continuation (messaging.MessagingTask) queues the subscription with
     * the topics subscriber; the task completes once the subscriber's sync has carried it out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<Void> subscribeToTopic(String topic) {
        return (Task) Tasks.forResult(subscriber).onSuccessTask(Runnable::run, (SuccessContinuation) new messaging.MessagingTask(topic, 13));
    }

    /** Carries out a synced topic operation. */
    void perform(v_2 operation) {
        synchronized (topics) {
            if ("S".equals(operation.b)) topics.add(operation.a);
            else topics.remove(operation.a);
        }
    }

    /** The topics this install is subscribed to. */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /**
     * A message with these keys comes in for the app: "from", its data keys, and for a notification
     * message "gcm.notification.title" and "gcm.notification.body", as Firebase's receiver gets them.
     */
    public static void deliver(Context context, Bundle data) {
        startMessagingService(context, new Intent(RECEIVE).putExtras(data));
    }

    private static void startMessagingService(Context context, Intent intent) {
        Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services.isEmpty()) return;
        intent.setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
        context.startService(intent);
    }
}
