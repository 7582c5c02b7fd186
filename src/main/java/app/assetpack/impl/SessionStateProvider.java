/*
 * Provider whose get wraps the value returned by its ModuleList provider in a new
 * SingleStateHolder, one per call.
 */
package app.assetpack.impl;

import app.remote.protocol.Provider;

public final class SessionStateProvider implements Provider {
    public final Provider<ModuleList> provider;

    public SessionStateProvider(Provider<ModuleList> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new SingleStateHolder(provider.get());
    }
}
