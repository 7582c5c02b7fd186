/*
 * Singleton provider of a FlagProvider created once in the constructor and wrapped with
 * AppUtils.memoize; get casts the result to Toggle.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class ToggleSupplier implements Provider {
    public static ToggleSupplier INSTANCE = new ToggleSupplier();
    public final Provider<Toggle> supplier;

    public ToggleSupplier() {
        this.supplier = AppUtils.memoize(new InstanceSupplier2<>(new FlagProvider()));
    }

    @Override
    public final Object get() {
        return (Toggle) this.supplier.get();
    }
}
