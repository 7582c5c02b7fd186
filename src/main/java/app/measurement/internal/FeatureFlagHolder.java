package app.measurement.internal;

import common.base.AppUtils;

// FeatureFlagHolder provides lazy access to its enclosed value.
public final class FeatureFlagHolder implements Provider {
  public static FeatureFlagHolder INSTANCE = new FeatureFlagHolder();
  public final Provider<BooleanFlag> delegate;

  public FeatureFlagHolder() {
    this.delegate =
        AppUtils.memoize(
            new InstanceSupplier2<BooleanFlag>(new MeasurementFlags()));
  }

  /**
   * Reads through INSTANCE, which is a non-final static, so reassigning it changes what this
   * returns.
   */
  public static boolean isEnabled() {
    return ((BooleanFlag) INSTANCE.get()).isEnabled();
  }

  @Override
  public Object get() {
    return delegate.get();
  }
}
