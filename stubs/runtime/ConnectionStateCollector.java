// Stand-in for Firebase datatransport's DefaultScheduler, whose class name app.scheduling.DefaultBackendScheduler names its logger after.
package runtime;

public final class ConnectionStateCollector {
    private ConnectionStateCollector() {
    }
}
