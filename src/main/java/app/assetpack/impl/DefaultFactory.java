/*
 * Provider that returns a new EmptyHolder on every get call.
 */
package app.assetpack.impl;

import app.remote.protocol.Provider;

public final class DefaultFactory implements Provider {

    @Override
    public final Object get() {
        return new EmptyHolder();
    }
}
