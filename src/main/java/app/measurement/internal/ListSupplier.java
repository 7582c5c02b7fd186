/*
 * Shared Provider whose get returns the BooleanFlag2 from an InstanceSupplier2 over
 * SyntheticDataMitigationFlag, wrapped in AppUtils.memoize.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class ListSupplier implements Provider {

    public static ListSupplier instance = new ListSupplier();
    public final Provider<BooleanFlag2> supplier = AppUtils.memoize(new InstanceSupplier2(new SyntheticDataMitigationFlag()));


    @Override // app.measurement.internal.Provider
    public final Object get() {
        return (BooleanFlag2) this.supplier.get();
    }
}
