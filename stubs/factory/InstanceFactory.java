// Stand-in for a dependency/pool factory interface: only the members the code calls. Callers name
// its one method get or createLoader; each one gives the other.
package factory;

public interface InstanceFactory {
    default Object get() {
        return createLoader();
    }

    default Object createLoader() {
        return get();
    }
}
