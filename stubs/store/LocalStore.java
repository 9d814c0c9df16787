// Stand-in for Firebase datatransport's EventStore, as app.scheduling.DefaultBackendScheduler holds it (no member is called).
package store;

public interface LocalStore {
}
