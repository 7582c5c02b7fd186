/*
 * Exposes a shared Provider of BoolFlagSource, built by wrapping a new BoolFlagSourceSupplier in
 * InstanceSupplier2 and passing it through AppUtils.memoize; get forwards to it.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class ToggleSupplierHolder implements Provider {
	public static ToggleSupplierHolder INSTANCE = new ToggleSupplierHolder();
	public final Provider<BoolFlagSource> supplier;

	public ToggleSupplierHolder()
	{
		this.supplier = AppUtils.memoize(
				new InstanceSupplier2<BoolFlagSource>(new BoolFlagSourceSupplier()));
	}

	@Override
	public Object get() {
		return supplier.get();
	}
}
