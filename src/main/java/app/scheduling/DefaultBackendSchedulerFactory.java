/*
 * Factory that builds a new DefaultBackendScheduler on each get call by pulling one dependency
 * from each of its five providers. Every provider except the clock one is stored untyped, so get
 * casts each result to the type the scheduler constructor needs. A provider that returns the wrong
 * type fails there with a ClassCastException.
 */
package app.scheduling;

import java.util.concurrent.Executor;

import backend.TransportBackend;

import factory.InstanceFactory;

import inject.InstanceProvider;

import runtime.ClockFactory;

import store.LocalStore;

import sync.Guard;

import work.Clock;

public final class DefaultBackendSchedulerFactory implements InstanceFactory {

    public final ClockFactory clockProvider;
    public final InstanceProvider executorProvider;
    public final InstanceProvider guardProvider;
    public final InstanceProvider storeProvider;
    public final InstanceProvider transportProvider;

    public DefaultBackendSchedulerFactory(InstanceProvider executor, InstanceProvider transport,
                                          ClockFactory clock, InstanceProvider store, InstanceProvider guard)  {
        this.executorProvider = executor;
        this.transportProvider = transport;
        this.clockProvider = clock;
        this.storeProvider = store;
        this.guardProvider = guard;
    }

    @Override
    public final Object get() {
        // Every provider is asked again on each call, so whether schedulers share instances is
        // decided by the providers.
        Executor executor = (Executor) this.executorProvider.get();
        TransportBackend transport = (TransportBackend) this.transportProvider.get();
        Clock clock = (Clock) this.clockProvider.get();
        LocalStore store = (LocalStore) this.storeProvider.get();
        Guard guard = (Guard) this.guardProvider.get();
        return new DefaultBackendScheduler(executor, transport, clock, store, guard);
    }
}
