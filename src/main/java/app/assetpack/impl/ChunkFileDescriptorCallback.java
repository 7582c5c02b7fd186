/*
 * Callback that completes a pending task with the chunk file descriptor returned by the remote
 * asset pack service.
 */
package app.assetpack.impl;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import app.tasks.TaskCompletionSource;

public final class ChunkFileDescriptorCallback extends ChunkCallback<ParcelFileDescriptor> {
    public ChunkFileDescriptorCallback(AssetPackService service, TaskCompletionSource callback) {
        super(service, callback);
    }

    @Override
    public final void onGetChunkFileDescriptor(Bundle extras, Bundle extras2) {
        // The connection is unbound before the result is delivered. If the bundle has no
        // chunk_file_descriptor entry, getParcelable yields null, and null becomes the task
        // result.
        this.service.connection.unbind();
        AssetPackService.logger.log(4, "onGetChunkFileDescriptor", new Object[0]);
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) extras.getParcelable("chunk_file_descriptor");
        this.taskSource.setResult(descriptor);
    }
}
