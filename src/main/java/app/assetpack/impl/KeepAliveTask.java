/*
 * Task that, when run, calls requestPackInfo on the service's keep-alive channel binder with the
 * service token and version tag. It routes the reply to a KeepAliveCallback built on the caller's
 * completion source.
 */
package app.assetpack.impl;

import android.os.RemoteException;

import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

/**
 * Sends a keep-alive call to the asset pack service.
 */
public final class KeepAliveTask extends AbstractTask {

    public final AssetPackService service;

    public final TaskCompletionSource callback;

    @Override
    public final void execute() {
        try {
            service.keepAliveChannel.binder.requestPackInfo(service.token, AssetPackService.versionTag(),
                    new KeepAliveCallback(service, callback));
        } catch (RemoteException reason) {
            // The failure is logged under "keepAlive" and swallowed, so this method never
            // completes callback.
            AssetPackService.logger.reportError(reason, "keepAlive");
        }
    }

    public KeepAliveTask(AssetPackService service, TaskCompletionSource completionSource, TaskCompletionSource callback) {
        super(completionSource);
        this.service = service;
        this.callback = callback;
    }
}
