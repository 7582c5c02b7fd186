/*
 * Builds an AndroidIdFlag, wraps it in InstanceSupplier2, and passes that through
 * AppUtils.memoize. get() returns whatever the resulting provider yields, reached through the
 * static INSTANCE.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class CachedSupplier implements Provider {
    public static CachedSupplier INSTANCE = new CachedSupplier();
    public final Provider<ActivityFlag> supplier;

public CachedSupplier() {
   ActivityFlag supplier = new AndroidIdFlag();
   Provider<ActivityFlag> supplier2 = new InstanceSupplier2<>(supplier);
   this.supplier = AppUtils.memoize(supplier2);
  }

  @Override
  public final Object get() {
    return supplier.get();
  }

}
