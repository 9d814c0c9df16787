// Stand-in for Firebase datatransport's WorkScheduler, as app.scheduling.DefaultBackendScheduler holds it (no member is called).
package work;

public interface Clock {
}
