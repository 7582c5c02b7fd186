/*
 * Callable that, when invoked, checks the upload controller's storage version, requires that
 * controller's clock delegate to be initialized, starts the delegate and then asks the delegate's
 * owner for its storage.
 */
package app.analytics.internal;

import java.util.concurrent.Callable;

public final class RequestCallable implements Callable<byte[]> {
    public final AdController parent;
    public final EventRecord request;
    public final String key;

    public RequestCallable(AdController transport, EventRecord request, String path) {
        this.parent = transport;
        this.request = request;
        this.key = path;
    }

    @Override
    public final byte[] call() {
        this.parent.uploadController.checkStorageVersion();
        UploadController uploadController = this.parent.uploadController;
        UploadController.requireInitialized(uploadController.clock);
        ComponentDelegate forwarder = uploadController.clock;
        forwarder.start();
        forwarder.owner.getStorage();
        throw null;
    }
}
