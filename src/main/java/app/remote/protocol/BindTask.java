/*
 * Runs a task against a ServiceConnector's binder. With no binder and no bind under way, it queues
 * the task and starts bindService; while a bind is pending, it only queues; once a binder exists,
 * it runs the task directly. The connector's binder, bound flag and pendingTasks are shared state,
 * changed here and by the Connection callbacks posted through postToHandler.
 */
package app.remote.protocol;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.tasks.TaskCompletionSource;

/**
 * Runs a task against the connector's service, binding to the service first when needed. Tasks
 * that come while the binding is under way wait in pendingTasks and run once it connects; a
 * refused binding fails them all.
 */
public final class BindTask extends AbstractTask {
    public final ServiceConnector connector;
    public final AbstractTask task;

    public BindTask(ServiceConnector connector, TaskCompletionSource taskContext, AbstractTask task) {
        super(taskContext);
        this.connector = connector;
        this.task = task;
    }

    @Override
    public final void execute() {
        ServiceConnector connector = this.connector;
        // bound means a bind is in progress, not that the service is connected. It is set here and
        // cleared when the connect task runs, when the service disconnects, or when the bind is
        // refused.
        if (connector.binder == null && !connector.bound) {
            connector.controller.log(3, "Initiate binding to the service.", new Object[0]);
            // The task is queued first, so failPending below also fails it when binding is
            // refused.
            connector.pendingTasks.add(task);
            connector.connection = new Connection(connector);
            // Set before calling bindService, so tasks arriving meanwhile take the waiting branch
            // instead of binding a second time.
            connector.bound = true;
            if (!connector.context.bindService(connector.intent, connector.connection, Context.BIND_AUTO_CREATE)) {
                connector.controller.log(3, "Failed to bind to the service.", new Object[0]);
                connector.bound = false;
                // Every queued task, this one included, has its TaskCompletionSource failed with
                // the RemoteException, and the queue is emptied.
                failPending(connector, new RemoteException("Failed to bind to the service."));
            }
        } else if (connector.bound) {
            connector.controller.log(3, "Waiting to bind to the service.", new Object[0]);
            connector.pendingTasks.add(task);
        } else {
            // A binder is present, so the task runs directly on this thread; its own run() catches
            // failures.
            task.run();
        }
    }

    /**
     * Pending tasks without a taskContext are dropped silently; clearing afterwards means a later
     * bind starts with an empty queue.
     */
    public static void failPending(ServiceConnector<?> connector, Exception exception) {
        for (AbstractTask pending : connector.pendingTasks) {
            if (pending.taskContext != null) {
                pending.taskContext.setException(exception);
            }
        }
        connector.pendingTasks.clear();
    }

    /** Hands the connected service to the connector's thread, which then runs the waiting tasks. */
    public static final class Connection implements ServiceConnection {
        public final ServiceConnector connector;

        public Connection(ServiceConnector connector) {
            this.connector = connector;
        }

        @Override
        public final void onServiceConnected(ComponentName name, final IBinder service) {
            connector.controller.log(3, "ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{name});
            connector.postToHandler(new AbstractTask() {
                @Override
                public void execute() {
                    // factory converts the raw IBinder to the service interface. A null result
                    // leaves binder null with bound false, so the next BindTask binds again.
                    connector.binder = (IInterface) connector.factory.create(service);
                    if (connector.binder != null) {
                        try {
                            // Registers deathRecipient so the service's death is reported; a
                            // failure here is only logged.
                            connector.binder.asBinder().linkToDeath(connector.deathRecipient, 0);
                        } catch (RemoteException e) {
                            connector.controller.logError(e, "linkToDeath failed");
                        }
                    }
                    // The bind is finished; from now on, with binder set, new BindTasks run at
                    // once.
                    connector.bound = false;
                    // Queued tasks run in arrival order against the new binder, then the queue is
                    // emptied.
                    for (Object pending : connector.pendingTasks) {
                        ((AbstractTask) pending).run();
                    }
                    connector.pendingTasks.clear();
                }
            });
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            connector.controller.log(3, "ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{name});
            // The cleanup is posted through postToHandler like the connect work, so it is ordered
            // with it.
            connector.postToHandler(new AbstractTask() {
                @Override
                public void execute() {
                    if (connector.binder != null) {
                        connector.binder.asBinder().unlinkToDeath(connector.deathRecipient, 0);
                    }
                    // With binder null and bound false, the next BindTask starts a fresh bind.
                    connector.binder = null;
                    connector.bound = false;
                }
            });
        }
    }
}
