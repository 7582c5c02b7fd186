/*
 * Provider that creates a new, empty PackProgressMap each time get is called.
 */
package app.assetpack.impl;

import app.remote.protocol.Provider;

public final class ProgressMapFactory implements Provider {

    @Override
    public final Object get() {
        return new PackProgressMap();
    }
}
