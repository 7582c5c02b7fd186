/*
 * Queued work that asks the bound update service about one package. execute hands the service an
 * UpdateInfoCallback, which completes the task when the reply arrives. A RemoteException thrown
 * during the call fails the task here instead.
 */
package app.providers;

import android.os.RemoteException;

import app.remote.protocol.AbstractTask;
import app.tasks.TaskCompletionSource;

public final class RequestUpdateInfoTask extends AbstractTask {
    public final CombinedResult manager;
    public final String packageName;
    public final TaskCompletionSource resultHolder;

    public RequestUpdateInfoTask(CombinedResult combinedResult,
                                 TaskCompletionSource resultHolder,
                                 String packageName,
                                 TaskCompletionSource resultHolder2) {
        // AppUpdateManagerImpl passes the same completion source in both slots; the second is the
        // one execute fails or hands to the callback.
        super(resultHolder);
        this.manager = combinedResult;
        this.packageName = packageName;
        this.resultHolder = resultHolder2;
    }

    @Override
    public final void execute() {
        try {
            CombinedResult manager = this.manager;
            // The first argument is the manager's own package name, while buildRequest and the
            // callback use this task's packageName.
            manager.service.binder.getAppUpdateInfo(manager.packageName, CombinedResult.buildRequest(manager, this.packageName), new UpdateInfoCallback(this.manager, this.resultHolder, this.packageName));
        } catch (RemoteException remoteException) {
            CombinedResult.logger.logError(remoteException, "requestUpdateInfo(%s)", new Object[]{this.packageName});
            // Wrapping in RuntimeException lets the failure reach the task's listeners as its
            // exception.
            this.resultHolder.setException(new RuntimeException(remoteException));
        }
    }
}
