/*
 * Singleton provider of a MaxBundlesFlag created once in the constructor and wrapped with
 * AppUtils.memoize; get casts the result to LongValue.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class MaxBundlesFlagSupplier implements Provider {
    public static MaxBundlesFlagSupplier INSTANCE = new MaxBundlesFlagSupplier();
    public final Provider<LongValue> supplier;

    public MaxBundlesFlagSupplier() {
        this.supplier = AppUtils.memoize(new InstanceSupplier2<>(new MaxBundlesFlag()));
    }

    @Override
    public final Object get() {
        return (LongValue) this.supplier.get();
    }
}
