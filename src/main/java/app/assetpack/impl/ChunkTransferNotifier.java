/*
 * Task that, when run, asks the remote asset pack service over its message channel binder to start
 * a download for one chunk of a pack session. It sends the service token, a bundle built from the
 * session id, pack name, version tag and chunk index, and the current version tag. The reply is
 * routed to a ChunkCallback that wraps the caller's completion source.
 */
package app.assetpack.impl;

import android.os.RemoteException;

import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

/**
 * Notifies the asset pack service that a chunk of data has been transferred.
 */
public final class ChunkTransferNotifier extends AbstractTask {

    public final AssetPackService service;

    public final int sessionId;

    public final String packName;

    public final String versionTag;

    public final int chunkIndex;

    public final TaskCompletionSource callback;

    @Override
    public final void execute() {
        try {
            service.messageChannel.binder.startDownload(service.token,
                    AssetPackService.createBundle(sessionId, packName, versionTag, chunkIndex),
                    AssetPackService.versionTag(), new ChunkCallback<>(service, callback, (char[]) null));
        } catch (RemoteException reason) {
            // The RemoteException is logged under "notifyChunkTransferred" and not rethrown, so
            // this method leaves callback uncompleted.
            AssetPackService.logger.reportError(reason, "notifyChunkTransferred");
        }
    }

    public ChunkTransferNotifier(AssetPackService service, TaskCompletionSource completionSource, int sessionId, String packName, String versionTag, int chunkIndex, TaskCompletionSource callback) {
        super(completionSource);
        this.service = service;
        this.sessionId = sessionId;
        this.packName = packName;
        this.versionTag = versionTag;
        this.chunkIndex = chunkIndex;
        this.callback = callback;
    }
}
