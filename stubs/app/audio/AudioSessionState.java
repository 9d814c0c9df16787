// Stand-in for Firebase Messaging's internal persisted queue (app.audio.AudioSessionState, as the
// decompiled code names it): entries kept in memory and written to the app's SharedPreferences, joined
// by the separator, on its executor. Called members only.
package app.audio;

import android.content.SharedPreferences;

import java.util.ArrayDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class AudioSessionState {
    /** The separator (a String). */
    public final Object separator;
    /** The entries (an ArrayDeque of String). */
    public final Object queue;
    /** The executor (a ScheduledThreadPoolExecutor) that writes the entries out. */
    public final Object executor;
    private final SharedPreferences prefs;
    private final String key;

    public AudioSessionState(SharedPreferences prefs, String key, String separator, ScheduledThreadPoolExecutor executor) {
        this.prefs = prefs;
        this.key = key;
        this.separator = separator;
        this.executor = executor;
        ArrayDeque<String> entries = new ArrayDeque<>();
        String stored = prefs.getString(key, "");
        for (String entry : stored.split(separator, -1)) {
            if (!entry.isEmpty()) entries.add(entry);
        }
        this.queue = entries;
    }

    @SuppressWarnings("unchecked")
    private ArrayDeque<String> entries() {
        return (ArrayDeque<String>) queue;
    }

    /** The first entry, or null. */
    public String peek() {
        synchronized (queue) {
            return entries().peek();
        }
    }

    /** Takes [entry] out and writes the rest. */
    public boolean remove(String entry) {
        boolean removed;
        synchronized (queue) {
            removed = entries().remove(entry);
        }
        if (removed) ((ScheduledThreadPoolExecutor) executor).execute(this::syncState);
        return removed;
    }

    /** Writes the entries to the SharedPreferences. */
    public void syncState() {
        StringBuilder joined = new StringBuilder();
        synchronized (queue) {
            for (String entry : entries()) joined.append(entry).append((String) separator);
        }
        prefs.edit().putString(key, joined.toString()).commit();
    }
}
