/*
 * Singleton provider of a DeeplinkFlag created once in the constructor and wrapped with
 * AppUtils.memoize; get casts the result to FlagSupplier.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class DeeplinkFlagSupplier implements Provider {
    public static DeeplinkFlagSupplier INSTANCE = new DeeplinkFlagSupplier();
    public final Provider<FlagSupplier> supplier;

    public DeeplinkFlagSupplier() {
        this.supplier = AppUtils.memoize(new InstanceSupplier2<>(new DeeplinkFlag()));
    }

    @Override
    public final Object get() {
        return (FlagSupplier) this.supplier.get();
    }
}
