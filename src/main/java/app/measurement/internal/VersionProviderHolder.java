/*
 * Shared holder for a VersionValue, obtained from a provider that AppUtils.memoize builds over an
 * InstanceSupplier2 wrapping RolloutFlag. isValid returns that value's isEnabled result through
 * the static INSTANCE.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class VersionProviderHolder implements Provider {
    public static VersionProviderHolder INSTANCE = new VersionProviderHolder();
    public final Provider<VersionValue> provider = AppUtils.memoize(new InstanceSupplier2(new RolloutFlag()));

    public static boolean isValid() {
        return ((VersionValue) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return (VersionValue) this.provider.get();
    }
}
