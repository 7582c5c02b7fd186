/*
 * Provider that builds a new AssetPackService on each get() call, from the context held by the
 * context provider and the AssetPackInfo from the config provider.
 */
package app.assetpack.impl;

import android.content.Context;

import app.remote.protocol.Provider;

public final class EventRecordCreator implements Provider {

	public final Provider<Context> contextProvider;

	public final Provider<AssetPackInfo> configProvider;

	public EventRecordCreator(Provider<Context> contextProvider,
							  Provider<AssetPackInfo> configProvider) {
		this.contextProvider = contextProvider;
		this.configProvider = configProvider;
	}

	@Override
	public final Object get() {
		// This cast requires contextProvider to be a ContextProvider; any other Provider throws
		// ClassCastException.
		Context context = ((ContextProvider) contextProvider).holder();
		Object config = configProvider.get();
		return new AssetPackService(context, (AssetPackInfo) config);
	}
}
