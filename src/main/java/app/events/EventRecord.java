/*
 * Event record holding an app id, an event name and a parameter list, with one listener set shared
 * by all instances. Its accessors return null when ErrorReporter disables the class or instance.
 * Any throwable is reported to ErrorReporter before null is returned.
 */
package app.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.errors.ErrorReporter;

public final class EventRecord {
    /**
     * A CopyOnWriteArraySet lets listeners be added while others iterate over the set, at the cost
     * of a copy on each write.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();

    public final String appId;

    public final String eventName;

    public final List params;

    public EventRecord(String appId, String eventName, List params) {
        this.appId = appId;
        this.eventName = eventName;
        this.params = params;
    }

    public static final CopyOnWriteArraySet getListeners() {
        if (ErrorReporter.isDisabled(EventRecord.class)) {
            return null;
        }
        try {
            return listeners;
        } catch (Throwable th) {
            ErrorReporter.report(EventRecord.class, th);
            return null;
        }
    }

    public final String getAppId() {
        if (ErrorReporter.isDisabled(this)) {
            return null;
        }
        try {
            return this.appId;
        } catch (Throwable th) {
            ErrorReporter.report(this, th);
            return null;
        }
    }
}
