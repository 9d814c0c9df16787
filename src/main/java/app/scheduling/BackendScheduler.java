package app.scheduling;

/** Schedules the delivery of stored events to a transport backend; DefaultBackendScheduler is the one kind. */
public interface BackendScheduler {
}
