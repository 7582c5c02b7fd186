/*
 * Provider that builds a new SessionStateBundle on every get call by taking one value from each of
 * its three wrapped providers.
 */
package app.assetpack.impl;

import app.remote.protocol.Provider;

public final class SessionStateBundleProvider implements Provider {

    public final Provider<Bundle2> firstProvider;
    public final Provider<ModuleList> secondProvider;
    public final Provider<Box> thirdProvider;

    public SessionStateBundleProvider(Provider<Bundle2> firstProvider, Provider<ModuleList> secondProvider, Provider<Box> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }


    @Override
    public final Object get() {
        // The three get calls are evaluated left to right, first, second and third, in the same
        // order as the constructor arguments.
        return new SessionStateBundle(firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
