/*
 * Singleton provider whose get returns the value of a UbFactory, wrapped in InstanceSupplier2 and
 * memoized through AppUtils.memoize when the instance is created.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class LazyUbSupplier implements Provider{
    public static LazyUbSupplier INSTANCE = new LazyUbSupplier();
    public final Provider<UbValue> supplier;

    public LazyUbSupplier(){
        UbFactory instanceSupplier = new UbFactory();
        InstanceSupplier2 instanceSupplier2 = new InstanceSupplier2<UbValue>(instanceSupplier);
        this.supplier = AppUtils.memoize(instanceSupplier2);
    }

    @Override
    public final Object get(){
        return this.supplier.get();
    }

}
