/*
 * Singleton provider whose get returns whatever its delegate yields; the delegate is
 * AppUtils.memoize applied to an InstanceSupplier2 holding one ReferrerFlags.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class DefaultHolder implements Provider {
  public static DefaultHolder INSTANCE = new DefaultHolder();
  public final Provider<ReferrerFlagSource> delegate;

  public DefaultHolder() {
    this.delegate =
        AppUtils.memoize(
            new InstanceSupplier2<>(new ReferrerFlags()));
  }

  @Override
  public final Object get() {
    return delegate.get();
  }
}
