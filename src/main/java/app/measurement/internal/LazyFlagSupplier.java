/*
 * Singleton provider of Flags, built from a FlagFactory wrapped in InstanceSupplier2 and memoized
 * through AppUtils.memoize. isEnabledFlag reads the singleton's value and returns its isSupported
 * result.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class LazyFlagSupplier implements Provider{

    public static LazyFlagSupplier INSTANCE = new LazyFlagSupplier();
    public final Provider<Flags> supplier;

    public LazyFlagSupplier(){
        FlagFactory flagFactory = new FlagFactory();
        InstanceSupplier2 instanceSupplier = new InstanceSupplier2<Flags>(flagFactory);
        this.supplier = AppUtils.memoize(instanceSupplier);
    }

    public static boolean isEnabledFlag(){
        return ((Flags)INSTANCE.get()).isSupported();
    }

    @Override
    public final Object get(){
        return this.supplier.get();
    }
}
