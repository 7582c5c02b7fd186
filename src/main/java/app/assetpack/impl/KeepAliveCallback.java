/*
 * Callback for keep-alive results that clears the service's keepingAlive flag and starts another
 * keep-alive round when the result bundle's keep_alive is true.
 */
package app.assetpack.impl;

import android.os.Bundle;
import app.tasks.TaskCompletionSource;

public final class KeepAliveCallback extends ChunkCallback<Void> {
    public final AssetPackService assetPackService;

    public KeepAliveCallback(AssetPackService service, TaskCompletionSource callback) {
        super(service, callback);
        this.assetPackService = service;
    }

    @Override
    public final void onKeepAliveResult(Bundle extras, Bundle extras2) {
        super.onKeepAliveResult(extras, extras2);
        // The flag is switched from true to false atomically. If it was already false, a level 5
        // warning is logged and handling continues.
        if (!this.assetPackService.keepingAlive.compareAndSet(true, false)) {
            AssetPackService.logger.log(5, "Expected keepingAlive to be true, but was false.", new Object[0]);
        }
        if (extras.getBoolean("keep_alive")) {
            this.assetPackService.keepAlive();
        }
    }
}
