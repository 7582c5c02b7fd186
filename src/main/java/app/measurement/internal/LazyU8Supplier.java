/*
 * Singleton provider whose get returns the value of a U8Factory, wrapped in InstanceSupplier2 and
 * memoized through AppUtils.memoize at construction.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class LazyU8Supplier implements Provider {
    public static LazyU8Supplier INSTANCE = new LazyU8Supplier();
    public final Provider<U8Value> supplier;

    public LazyU8Supplier() {
        U8Factory u8Factory = new U8Factory();
        InstanceSupplier2 instanceSupplier2 = new InstanceSupplier2<U8Value>(u8Factory);
        this.supplier = AppUtils.memoize(instanceSupplier2);
    }

    @Override
    public final Object get() {
        return this.supplier.get();
    }
}
