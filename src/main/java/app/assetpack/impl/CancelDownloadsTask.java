/*
 * Sends a remote request for a list of module names. execute wraps each name in its own Bundle
 * under the key module_name. It passes that list, the package name and the session version to the
 * binder's requestPackList. The results go to a ChunkCallback bound to the given completion
 * source.
 */
package app.assetpack.impl;

import android.os.Bundle;
import android.os.RemoteException;

import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CancelDownloadsTask extends AbstractTask {

    public final AssetPackService service;
    public final List moduleNames;
    public final TaskCompletionSource callback;

    public CancelDownloadsTask(AssetPackService service, TaskCompletionSource source, List list, TaskCompletionSource callback) {
        super(source);
        this.service = service;
        this.moduleNames = list;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Collection<String> collection = this.moduleNames;
        ArrayList<Bundle> names = new ArrayList<Bundle>(collection.size());
        for (String moduleName : collection) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name", moduleName);
            names.add(bundle);
        }
        try {
            // The callback gets a null byte array. A RemoteException here is only logged, and
            // nothing in this catch completes the callback.
            this.service.binderHolder.binder.requestPackList(this.service.packageName, names, AssetPackService.sessionVersion(), new ChunkCallback<>(this.service, this.callback, (byte[]) null));
        } catch (RemoteException e) {
            AssetPackService.logger.error(e, "cancelDownloads(%s)", new Object[]{this.moduleNames});
        }
    }
}
