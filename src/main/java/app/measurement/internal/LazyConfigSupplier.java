/*
 * Singleton provider of ConfigValues. The value comes from a ConfigFactory wrapped in
 * InstanceSupplier2 and memoized through AppUtils.memoize at construction, and get returns the
 * memoized supplier's value.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class LazyConfigSupplier implements Provider{

    public static LazyConfigSupplier INSTANCE = new LazyConfigSupplier();
    public final Provider<ConfigValues> supplier;

    public LazyConfigSupplier(){
        ConfigFactory configFactory = new ConfigFactory();
        InstanceSupplier2 instanceSupplier = new InstanceSupplier2<ConfigValues>(configFactory);
        this.supplier = AppUtils.memoize(instanceSupplier);
    }

    @Override
    public final Object get(){
        return this.supplier.get();
    }
}
