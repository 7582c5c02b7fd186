/*
 * Shared holder for a BooleanFeatureSet, obtained from a provider that AppUtils.memoize builds
 * over an InstanceSupplier2 wrapping StatusValue. isValid returns that set's isEnabled result
 * through the static INSTANCE.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class StatusProviderHolder implements Provider {
    public static StatusProviderHolder INSTANCE = new StatusProviderHolder();
    public final Provider<BooleanFeatureSet> provider = AppUtils.memoize(new InstanceSupplier2(new StatusValue()));

    public static boolean isValid() {
        return ((BooleanFeatureSet) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return (BooleanFeatureSet) this.provider.get();
    }
}
