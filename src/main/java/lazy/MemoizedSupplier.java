package lazy;

import dagger.internal.Factory;

/**
 * A {@link Factory} implementation that caches the value of a given delegate supplier.
 */
public final class MemoizedSupplier implements Factory {
    /**
     * A null result is never cached, so the delegate runs again on the next call.
     */
    public final Factory delegate;

    public volatile Object __value;

    public MemoizedSupplier(Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        Object value = __value;
        if (value == null) {
            value = delegate.get();
            __value = value;
        }
        return value;
    }
}
