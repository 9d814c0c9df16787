// Stand-in for Firebase datatransport's BackendRegistry, as app.scheduling.DefaultBackendScheduler holds it (no member is called).
package backend;

public interface TransportBackend {
}
