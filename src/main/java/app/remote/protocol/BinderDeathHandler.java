package app.remote.protocol;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reports the death of a connector's service: its listener is told, or else every task still
 * waiting for the service fails.
 */
public final class BinderDeathHandler implements IBinder.DeathRecipient {
    public final ServiceConnector<?> connector;

    public BinderDeathHandler(ServiceConnector<?> connector) {
        this.connector = connector;
    }

    @Override
    public final void binderDied() {
        connector.controller.log(3, "reportBinderDeath", new Object[0]);
        ServiceListener listener = connector.listener.get();
        if (listener != null) {
            listener.onBinderDied();
            return;
        }
        connector.controller.log(3, "%s : Binder has died.", new Object[]{connector.threadName});
        BindTask.failPending(connector, new RemoteException(connector.threadName + " : Binder has died."));
    }
}
