/*
 * Supplies FeatureFlags through one shared instance whose provider wraps a FeatureSetFactory,
 * passed through AppUtils.memoize. isEnabled reads that instance's flags and returns their
 * isEnabled value.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class FeatureSupplier implements Provider {
    public static FeatureSupplier INSTANCE = new FeatureSupplier();
    public final Provider<FeatureFlags> provider;

    public FeatureSupplier() {
        FeatureSetFactory featureSetFactory = new FeatureSetFactory();
        InstanceSupplier2 instanceSupplier = new InstanceSupplier2<>(featureSetFactory);
        provider = AppUtils.memoize(instanceSupplier);
    }

    public static boolean isEnabled() {
        return ((FeatureFlags) INSTANCE.get()).isEnabled();
    }

    @Override // app.measurement.internal.Provider
    public final Object get() {
        return (FeatureFlags) provider.get();
    }
}
