package app.providers;

import android.content.Context;

import app.remote.protocol.Provider;

/**
 * Storage provider.
 */
public final class StorageProvider implements Provider {

	public final Provider<Context> contextSource;

	/**
	 * Initializes class instance.
	 * @param contextSource the {@link ContextProvider}.
	 */
	public StorageProvider(Provider<Context> contextSource) {
		this.contextSource = contextSource;
	}

	@Override
	public final Object get() {
		// Needs a ContextProvider despite the wider field type; each call returns a new
		// StorageSizeCalculator.
		return new StorageSizeCalculator(((ContextProvider) contextSource).get());
	}

}
