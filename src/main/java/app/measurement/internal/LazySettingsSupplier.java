/*
 * Shares, through INSTANCE, one provider that wraps a fixed EngagementFixFlags object in
 * AppUtils.memoize and returns it cast to BoolFlagView.
 */
package app.measurement.internal;

import app.common.AppUtils;

/**
 * Memoizing supplier of a single flag view instance.
 */
public final class LazySettingsSupplier implements Provider {
    public static LazySettingsSupplier INSTANCE = new LazySettingsSupplier();
    public final Provider<BoolFlagView> supplier = AppUtils.memoize(new InstanceSupplier2<>(new EngagementFixFlags()));

    @Override
    public final Object get() {
        return (BoolFlagView) this.supplier.get();
    }
}
