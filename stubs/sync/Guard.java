// Stand-in for Firebase datatransport's SynchronizationGuard, as app.scheduling.DefaultBackendScheduler holds it (no member is called).
package sync;

public interface Guard {
}
