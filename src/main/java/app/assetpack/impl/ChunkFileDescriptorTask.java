/*
 * Asks the remote service for a file descriptor of one chunk, identified by session id, pack name,
 * module name and chunk id. execute builds the request with AssetPackService.createRequest. It
 * hands it to requestDownloadInfo together with a ChunkFileDescriptorCallback that completes the
 * given source.
 */
package app.assetpack.impl;

import android.os.RemoteException;

import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

public final class ChunkFileDescriptorTask extends AbstractTask {

    public final AssetPackService service;
    public final int sessionId;
    public final String packName;
    public final String moduleName;
    public final int chunkId;
    public final TaskCompletionSource callback;

    public ChunkFileDescriptorTask(
            AssetPackService service,
            TaskCompletionSource source,
            int sessionId,
            String pack,
            String module,
            int chunkId,
            TaskCompletionSource callback) {
        super(source);
        this.service = service;
        this.sessionId = sessionId;
        this.packName = pack;
        this.moduleName = module;
        this.chunkId = chunkId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            service.binderHolder.binder.requestDownloadInfo(
                    service.packageName,
                    AssetPackService.createRequest(sessionId, packName, moduleName, chunkId),
                    AssetPackService.sessionVersion(),
                    new ChunkFileDescriptorCallback(service, callback));
        } catch (RemoteException e) {
            AssetPackService.logger.log(6, "getChunkFileDescriptor(%s, %s, %d, session=%d)",
                    new Object[]{this.packName, this.moduleName, this.chunkId, this.sessionId});
            // On a RemoteException the call is logged at level 6, and the completion source is
            // failed with the exception wrapped in a RuntimeException, so anything waiting on it
            // sees the error.
            this.callback.setException(new RuntimeException(e));
        }
    }
}
