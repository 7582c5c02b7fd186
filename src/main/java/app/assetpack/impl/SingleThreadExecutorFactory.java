/*
 * Provider that creates a new single-threaded executor on each get call, with its thread made by
 * UpdateListenerThreadFactory.
 */
package app.assetpack.impl;

import app.remote.protocol.Provider;
import com.google.android.play.core.internal.br;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadExecutorFactory implements Provider {

    @Override
    public final Object get() {
        ExecutorService service = Executors.newSingleThreadExecutor(UpdateListenerThreadFactory.INSTANCE);
        // The new service is passed to br.j before it is returned.
        br.j(service);
        return service;
    }

}
