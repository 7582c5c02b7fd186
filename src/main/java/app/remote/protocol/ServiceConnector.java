/*
 * Holds what is needed to reach a remote service (context, intent, factory and a death recipient)
 * and runs its work on a background Handler thread. Bind and unbind requests are wrapped as tasks
 * and posted to the handler for threadName, so they run one at a time in posting order rather than
 * on the caller's thread.
 */
package app.remote.protocol;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceConnector<T extends IInterface>
{
    /**
     * The map is static, so every connector with the same thread name shares one handler thread;
     * access is guarded by locking the map itself.
     */
    public static final Map<String, Handler> handlers;
    public boolean bound;
    public ServiceConnection connection;
    public final IBinder.DeathRecipient deathRecipient;
    public T binder;
    public final WeakReference<ServiceListener> listener;
    public final Context context;
    public final Intent intent;
    public final ServiceFactory<T> factory;
    public final CallbackName controller;
    public final String threadName;
    public final List<AbstractTask> pendingTasks;
    
    static {
        handlers = new HashMap<String, Handler>();
    }
    
    public ServiceConnector(final Context context, final CallbackName controller, final String threadName, final Intent intent, final ServiceFactory<T> serviceFactory) {
        this.pendingTasks = new ArrayList<AbstractTask>();
        this.deathRecipient = new BinderDeathHandler(this);
        this.context = context;
        this.controller = controller;
        this.threadName = threadName;
        this.intent = intent;
        this.factory = serviceFactory;
        this.listener = new WeakReference<ServiceListener>(null);
    }
    
    public final void enqueueBind(final AbstractTask abstractTask) {
        // The bind task reuses the wrapped task's taskContext and carries the task itself.
        this.postToHandler(new BindTask(this, abstractTask.taskContext, abstractTask));
    }
    
    public final void postToHandler(final AbstractTask abstractTask) {
        final Handler handler;
        // one background handler thread per thread name, created on first use
        synchronized (ServiceConnector.handlers) {
            if (!ServiceConnector.handlers.containsKey(this.threadName)) {
                // The thread is created and started inside the lock, so two callers with the same
                // name cannot both create one.
                final HandlerThread handlerThread = new HandlerThread(this.threadName, 10);
                handlerThread.start();
                ServiceConnector.handlers.put(this.threadName, new Handler(handlerThread.getLooper()));
            }
            handler = ServiceConnector.handlers.get(this.threadName);
        }
        // Posting happens outside the lock; the task runs later on the handler thread.
        handler.post(abstractTask);
    }
    
    public final void unbind() {
        // This goes through the same handler as bind, so an unbind posted after a bind runs after
        // it.
        this.postToHandler(new UnbindTask(this));
    }
}
