/*
 * A Provider singleton that wraps a ProxyFlagsImpl supplier in AppUtils.memoize when constructed,
 * and on each get returns the delegate's result cast to ProxyFlags.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class ProxySupplier implements Provider {
    public static ProxySupplier INSTANCE = new ProxySupplier();

    public final Provider<ProxyFlags> delegate;

    public ProxySupplier() {
        this.delegate = AppUtils.memoize(new InstanceSupplier2<>(new ProxyFlagsImpl()));
    }

    @Override
    public final Object get() {
        return (ProxyFlags) this.delegate.get();
    }
}
