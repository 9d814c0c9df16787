/*
 * Holds the executor, transport backend, clock, local store and guard a scheduler works with, all
 * fixed at construction, plus one logger shared by the class.
 */
package app.scheduling;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import backend.TransportBackend;

import runtime.ConnectionStateCollector;

import store.LocalStore;

import sync.Guard;

import work.Clock;

public final class DefaultBackendScheduler implements BackendScheduler {
    public static final Logger logger;
    public final Executor executor;
    public final LocalStore store;
    public final Guard guard;
    public final TransportBackend transport;
    public final Clock clock;

    static {
        // The logger takes ConnectionStateCollector's class name, so its records appear under that
        // name.
        logger = Logger.getLogger(ConnectionStateCollector.class.getName());
    }

    public DefaultBackendScheduler(Executor executor, TransportBackend transport, Clock clock, LocalStore store, Guard guard) {
        this.executor = executor;
        this.transport = transport;
        this.clock = clock;
        this.store = store;
        this.guard = guard;
    }
}
