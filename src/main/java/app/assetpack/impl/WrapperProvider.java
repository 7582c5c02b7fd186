/*
 * Supplies a Box on demand. Each get() builds a new Box around the PackStateManager provider,
 * wrapped by MemoizedProvider.lazy, without calling that provider itself.
 */
package app.assetpack.impl;

import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

public final class WrapperProvider
implements Provider<Box>
{
	public final Provider<PackStateManager> stateManagerProvider;
	
	public WrapperProvider(
		Provider<PackStateManager> stateManagerProvider)
	{
		this.stateManagerProvider = stateManagerProvider;
	}
	
	
	@Override
	public final Box get()
	{
		return new Box(MemoizedProvider.lazy(this.stateManagerProvider));
	}

}
