/*
 * Supplies an EventFlag through the shared INSTANCE: a SchedulerFlags is wrapped in
 * InstanceSupplier2, passed through AppUtils.memoize, and get() returns whatever that provider
 * yields.
 */
package app.measurement.internal;

import app.common.AppUtils;

/** Caches instances of {@link EventFlag} lazily. */
public final class AltCachedSupplier implements Provider {
    public static AltCachedSupplier INSTANCE = new AltCachedSupplier();

    public final Provider<EventFlag> supplier;

    public AltCachedSupplier() {
        EventFlag supplier = new SchedulerFlags();
        Provider<EventFlag> supplier2 = new InstanceSupplier2<>(supplier);
        this.supplier = AppUtils.memoize(supplier2);
    }

    @Override
    public final Object get() {
        return supplier.get();
    }

}
