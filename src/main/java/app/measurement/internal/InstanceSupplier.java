/*
 * Shared Provider whose get returns the FlagValueProvider from an InstanceSupplier2 over
 * MeasurementFlags2, wrapped in AppUtils.memoize.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class InstanceSupplier implements Provider {

    public static InstanceSupplier instance = new InstanceSupplier();
    public final Provider<FlagValueProvider> supplier = AppUtils.memoize(new InstanceSupplier2(new MeasurementFlags2()));


    @Override // app.measurement.internal.Provider
    public final Object get() {
        return (FlagValueProvider) this.supplier.get();
    }
}
