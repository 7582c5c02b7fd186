/*
 * Exposes a shared Provider of DatabaseFlags and a static shortcut that reads its boolean value.
 * The constructor wraps a new MeasurementFlags in InstanceSupplier2 and passes it through
 * AppUtils.memoize, and get forwards to that provider.
 */
package app.measurement.internal;

import app.common.AppUtils;

// FeatureFlagHolder provides lazy access to its enclosed value.
public final class FeatureFlagHolder implements Provider {
  public static FeatureFlagHolder INSTANCE = new FeatureFlagHolder();
  public final Provider<DatabaseFlags> delegate;

  public FeatureFlagHolder() {
    this.delegate =
        AppUtils.memoize(
            new InstanceSupplier2<DatabaseFlags>(new MeasurementFlags()));
  }

  public static boolean isEnabled() {
    // Goes through the public, non-final INSTANCE field, so replacing it changes what this
    // returns; the cast requires the provider to yield a DatabaseFlags.
    return ((DatabaseFlags) INSTANCE.get()).get();
  }

  @Override
  public Object get() {
    return delegate.get();
  }
}
