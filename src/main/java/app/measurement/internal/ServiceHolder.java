/*
 * Shared singleton whose get() forwards to a ToggleFlags provider built once in the constructor,
 * by wrapping ToggleFlagsSupplier in InstanceSupplier2 and passing that to AppUtils.memoize.
 */
package app.measurement.internal;

import app.common.AppUtils;

/**
 * Memoized provider of {@link ToggleFlags}.
 */
public final class ServiceHolder implements Provider {

  public static ServiceHolder INSTANCE = new ServiceHolder();
  public final Provider<ToggleFlags> toggleProvider;

  public ServiceHolder() {
    ToggleFlagsSupplier factory = new ToggleFlagsSupplier();
    InstanceSupplier2<ToggleFlags> delegate = new InstanceSupplier2<ToggleFlags>(factory);
    this.toggleProvider = AppUtils.memoize(delegate);
  }

  @Override
  public final Object get() {
    return this.toggleProvider.get();
  }

}
