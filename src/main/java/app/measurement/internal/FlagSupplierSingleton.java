/*
 * Hands out one shared BooleanFlagSource: the memoized delegate wraps a single instance built in
 * the constructor, and get() returns it cast to that type.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class FlagSupplierSingleton implements Provider {
    public static FlagSupplierSingleton INSTANCE = new FlagSupplierSingleton();
    public final Provider<BooleanFlagSource> delegate;

    public FlagSupplierSingleton() {
        this.delegate = AppUtils.memoize(new InstanceSupplier2(new BooleanFlagSourceImpl()));
    }

    @Override
    public final Object get() {
        return (BooleanFlagSource) this.delegate.get();
    }
}
