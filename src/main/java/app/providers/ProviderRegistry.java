/*
 * Builds a fixed graph of providers around one context provider and wraps each derived provider
 * with MemoizedProvider.memoize. Each constructor argument is a field that has already been
 * assigned, so the statements must stay in dependency order.
 */
package app.providers;

import android.content.Context;

import app.remote.protocol.MemoizedProvider;
import app.remote.protocol.Provider;

/**
 * Provider registry.
 */
public final class ProviderRegistry {

	public Provider<StorageSizeCalculator> storageProvider;

	public Provider<AppUpdateManagerImpl> installCallbackProvider;

	public Provider<Context> contextProvider;

	public Provider<CombinedResult> combinedProvider;

	public Provider<ReviewRequest> requestProvider;

	public Provider<AppUpdateManager> flagsProvider;

	/**
	 * Initializes class instance.
	 * @param contextHolder the {@link ContextHolder}.
	 */
	public ProviderRegistry(ContextHolder contextHolder) {
		// Not memoized itself; this same provider object is passed to four of the providers built
		// below.
		this.contextProvider = new ContextProvider(contextHolder);
		this.storageProvider = MemoizedProvider.memoize(new StorageProvider(this.contextProvider));
		this.combinedProvider = MemoizedProvider.memoize(new ContextStorageProvider(this.contextProvider, this.storageProvider));
		this.requestProvider = MemoizedProvider.memoize(new ReviewRequestProvider(this.contextProvider));
		// This line needs combinedProvider, requestProvider and contextProvider to be assigned
		// first. Moving it earlier would hand null providers to the factory.
		this.installCallbackProvider = MemoizedProvider.memoize(new AppUpdateManagerFactory(this.combinedProvider, this.requestProvider, this.contextProvider));
		this.flagsProvider = MemoizedProvider.memoize(new InstallInitProvider(this.installCallbackProvider));
	}

}
