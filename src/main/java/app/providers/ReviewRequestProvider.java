package app.providers;

import android.content.Context;

import app.remote.protocol.Provider;

/**
 * Provides {@link ReviewRequest}.
 */
public final class ReviewRequestProvider implements Provider {

	public final Provider<Context> contextSource;

	/**
	 * Initializes class instance.
	 * @param contextSource the {@link Provider} "ContextProvider"
	 */
	public ReviewRequestProvider(Provider<Context> contextSource) {
		this.contextSource = contextSource;
	}

	@Override
	public final Object get() {
		// Casts to ContextProvider, so another Provider<Context> throws ClassCastException here;
		// each call builds a new ReviewRequest.
		return new ReviewRequest(((ContextProvider) contextSource).get());
	}

}
