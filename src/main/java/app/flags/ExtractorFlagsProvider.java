package app.flags;

import app.remote.protocol.Provider;

/**
 * Provides new {@link ExtractorFlags} instances.
 */
public final class ExtractorFlagsProvider implements Provider {

	/**
	 * Initializes class instance.
	 */
	public ExtractorFlagsProvider() {
	}

	@Override
	public final Object get() {
		// Each call returns a new, empty ExtractorFlags, and nothing is cached here.
		return new ExtractorFlags();
	}

}
