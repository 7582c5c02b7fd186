package app.providers;

import android.content.Context;

import app.remote.protocol.Provider;

/**
 * Context storage provider.
 */
public final class ContextStorageProvider implements Provider {

	public final Provider<Context> contextSource;
	public final Provider<StorageSizeCalculator> storageSource;

	/**
	 * Initializes class instance.
	 * @param contextSource the {@link Provider}. "ContextProvider"
	 * @param storageSource the {@link Provider}. "StorageProvider"
	 */
	public ContextStorageProvider(Provider<Context> contextSource, Provider<StorageSizeCalculator> storageSource) {
		this.contextSource = contextSource;
		this.storageSource = storageSource;
	}

	@Override
	public final Object get() {
		// The context source is cast to ContextProvider, so any other Provider<Context> given to
		// the constructor throws ClassCastException here, not earlier.
		return new CombinedResult(((ContextProvider) contextSource).get(), storageSource.get());
	}

}
