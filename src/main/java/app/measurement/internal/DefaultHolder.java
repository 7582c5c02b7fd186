package app.measurement.internal;

import util.common.AppUtils;

public final class DefaultHolder implements Provider {
  public static DefaultHolder INSTANCE = new DefaultHolder();
  public final Provider<ConfigValue> delegate;

  /**
   * The ReferrerFlags instance is created once, and every get() goes through this one delegate.
   */
  public DefaultHolder() {
    this.delegate =
        AppUtils.memoize(
            new InstanceProvider<>(new ReferrerFlags()));
  }

  @Override
  public final Object get() {
    return delegate.get();
  }
}
