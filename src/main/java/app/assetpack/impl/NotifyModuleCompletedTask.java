/*
 * Task that tells the remote asset pack service that one module of a session is complete. It sends
 * a bundle holding session_id and module_name, plus the version bundle. The reply goes to a
 * ModuleCompletedCallback built with the same session, module, flags and callback.
 */
package app.assetpack.impl;

import android.os.Bundle;
import android.os.RemoteException;
import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

public final class NotifyModuleCompletedTask extends AbstractTask {
    public final AssetPackService service;
    public final TaskCompletionSource callback;
    public final int flags;
    public final String moduleName;
    public final int sessionId;

    public NotifyModuleCompletedTask(AssetPackService service, TaskCompletionSource taskSource, int sessionId, String moduleName, TaskCompletionSource callback, int flags) {
        // taskSource goes to the superclass, while callback is kept separately and handed to the
        // reply callback.
        super(taskSource);
        this.service = service;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final void execute() {
        try {
            app.remote.protocol.AssetPackService remoteService = this.service.connection.binder;
            String packageName = this.service.packageName;
            int sessionId = this.sessionId;
            String moduleName = this.moduleName;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);
            bundle.putString("module_name", moduleName);
            // The binder is read from the connection at execution time, not at construction.
            remoteService.notifyFileChunks(packageName, bundle, AssetPackService.createVersionBundle(),
                    new ModuleCompletedCallback(this.service, this.callback, this.sessionId, this.moduleName, this.flags));
        } catch (RemoteException e) {
            AssetPackService.logger.error(e, "notifyModuleCompleted");
        }
    }
}
