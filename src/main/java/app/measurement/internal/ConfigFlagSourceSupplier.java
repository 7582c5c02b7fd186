/*
 * Hands out one shared ConfigFlagSource: the memoized delegate wraps a single instance built in
 * the constructor, and get() returns it cast to that type.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class ConfigFlagSourceSupplier implements Provider {
    public static ConfigFlagSourceSupplier instance = new ConfigFlagSourceSupplier();
    public final Provider<ConfigFlagSource> delegate;

    public ConfigFlagSourceSupplier() {
        this.delegate = AppUtils.memoize(new InstanceSupplier2(new ConfigFlagSourceImpl()));
    }

    @Override
    public final Object get() {
        return (ConfigFlagSource) this.delegate.get();
    }
}
