/*
 * A Provider singleton that wraps a CollectionServiceFlag supplier in AppUtils.memoize when
 * constructed, and on each get returns the delegate's result cast to Probe.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class AltSupplier implements Provider {
    public static AltSupplier INSTANCE = new AltSupplier();

    public final Provider<Probe> delegate;

    public AltSupplier() {
        this.delegate = AppUtils.memoize(new InstanceSupplier2<>(new CollectionServiceFlag()));
    }

    @Override
    public final Object get() {
        return (Probe) this.delegate.get();
    }
}
