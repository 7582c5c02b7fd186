/*
 * Supplies a Bundle2 on demand from four injected providers. Each get() call builds a new Bundle2,
 * and get() is the only place where these providers are read.
 */
package app.assetpack.impl;

import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;
import java.util.concurrent.Executor;

public final class BundleProvider
implements Provider<Bundle2>
{
	public final Provider<ModuleList> storageProvider;
	public final Provider<PackStateManager> settingsProvider;
	public final Provider<AssetPackInfo> clientProvider;
	public final Provider<Executor> executorProvider;
	public BundleProvider(
		Provider<ModuleList> storageProvider,
		Provider<PackStateManager> settingsProvider,
		Provider<AssetPackInfo> clientProvider,
		Provider<Executor> executorProvider)
	{
		this.storageProvider = storageProvider;
		this.settingsProvider = settingsProvider;
		this.clientProvider = clientProvider;
		this.executorProvider = executorProvider;
	}
	
	
	@Override
	public final Bundle2 get()
	{
		// The module list and asset pack info are fetched here. The state-manager and executor
		// providers are not called; they are passed on wrapped by MemoizedProvider.lazy.
		return new Bundle2(
			this.storageProvider.get(),
			MemoizedProvider.lazy(this.settingsProvider),
			this.clientProvider.get(),
			MemoizedProvider.lazy(this.executorProvider));
	}


}
