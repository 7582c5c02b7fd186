package app.providers;

import app.remote.protocol.Provider;

import java.util.Objects;

/**
 * Install initialization provider.
 */
public final class InstallInitProvider implements Provider {

	public final Provider<AppUpdateManagerImpl> callbackProvider;

	/**
	 * Initializes class instance.
	 * @param callbackProvider the Provider. {@link AppUpdateManagerFactory}.
	 */
	public InstallInitProvider(Provider<AppUpdateManagerImpl> callbackProvider) {
		this.callbackProvider = callbackProvider;
	}

	@Override
	public final Object get() {
		AppUpdateManagerImpl callback = callbackProvider.get();
		// The factory's result is checked for null before it is returned, and the same instance is
		// returned unchanged.
		Objects.requireNonNull(callback);
		return callback;
	}

}
