/*
 * Exposes a shared Provider of FlagsSource, built by wrapping a new FlagsSourceSupplier in
 * InstanceSupplier2 and passing it through AppUtils.memoize; get forwards to it.
 */
package app.measurement.internal;

import app.common.AppUtils;

public final class FlagSupplierHolder implements Provider {
	public static FlagSupplierHolder INSTANCE = new FlagSupplierHolder();
	public final Provider<FlagsSource> supplier;

	public FlagSupplierHolder()
	{
		this.supplier = AppUtils.memoize(
				new InstanceSupplier2<FlagsSource>(new FlagsSourceSupplier()));
	}

	@Override
	public Object get() {
		return supplier.get();
	}
}
