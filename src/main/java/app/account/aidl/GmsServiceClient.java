/*
 * Drives a two-step remote connection through a numbered state and a handler that serialises the
 * outcomes. The states are 1 unbound, 2 or 3 connecting, 4 connected with a non-null service, and
 * 5 suspended. connect2 checks availability and moves to 2, and setState binds through the
 * supervisor. onServiceConnected posts a notifier whose success makes ServiceStarter ask the
 * broker for the service, and the broker's PostInitCallback posts a BinderNotifier that checks the
 * binder and moves to 4. Every posted message carries an id taken from lastConnectionId in arg1,
 * so results from a replaced binding are dropped; lock guards state and service, and
 * serviceBrokerLock guards remoteService.
 */
package app.account.aidl;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GmsClientSupervisor;
import com.google.android.gms.common.internal.Preconditions;

import app.analytics.internal.IMeasurementService;
import app.analytics.internal.MeasurementServiceProxy;
import app.certs.Feature;
import app.certs.PlayServicesStatus;
import util.text.TextBuilders;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.GuardedBy;

public abstract class GmsServiceClient<T extends IInterface> {

    /**
     * Read and written under lock; setStateIfMatches gives compare-and-set transitions on it.
     */
    @GuardedBy("mLock")
    public int state;
    public final int flags;
    /**
     * A ClientHandler on the constructor's looper, so notifier delivery and connection callbacks
     * run on that looper.
     */
    public final Handler handler;
    public final ConnectionCallbacks connectionCallbacks;
    public final GmsClientSupervisor supervisor;
    /**
     * ListenerHolder.unregister removes holders from this list under the list's own monitor.
     */
    public final ArrayList<ListenerHolder<?>> listenerHolders;
    @GuardedBy("mLock")
    public T service;
    public final Context context;
    public final Object lock;
    public static final Feature[] EMPTY_ARRAY = new Feature[0];
    public final Object serviceBrokerLock;
    /**
     * Set by notifyAfterStateChange when a null binder arrived in state 3; it makes message 4
     * report to connectionProgress instead of entering state 3.
     */
    public boolean startRequested;
    public final String callingClassName;
    public final PlayServicesStatus availability;
    /**
     * Holds the name, value and flags of the current binding, so setState can hand the same values
     * back to supervisor.zzb when releasing it.
     */
    public SignatureInfo connectionInfo;
    /**
     * The failure recorded by message 4 and reused by message 5; validate clears it once state 4
     * is reached.
     */
    public ConnectionResult connectionResult;
    /**
     * Generation counter that rises only when setState replaces an existing binding; ClientHandler
     * discards messages whose arg1 differs from it.
     */
    public AtomicInteger lastConnectionId;
    /**
     * Installed by connect2; it receives the broker-bound signal and the failures from messages 3,
     * 4 and 5 and from RemoteFailureNotifier.
     */
    public ServiceStartCallback connectionProgress;
    @GuardedBy("mServiceBrokerLock")
    public ServiceBroker remoteService;
    @GuardedBy("mLock")
    public ServiceConnectionImpl serviceConnection;
    /**
     * Receives failures from BinderNotifier, and from ServiceStarter when the result code is
     * non-zero.
     */
    public final ResultCallback connectionFailedListener;

    public interface ResultCallback {
        void onStatusResult(ConnectionResult result);
    }


    /**
     * Binder callback handed to the broker. It forwards the broker's reply to the handler as
     * message 1, tagged with the id captured when the request was sent.
     */
    public static final class PostInitCallback extends ClientCallbacks.Stub {
        public GmsServiceClient client;
        public final int callbackId;

        public PostInitCallback(GmsServiceClient client, int callbackId) {
            this.client = client;
            this.callbackId = callbackId;
        }

        /**
         * After posting the BinderNotifier it drops the client reference, so a second call fails
         * the checkNotNull with the message below.
         */
        public final void onPostInitComplete(int statusCode, IBinder binder, Bundle extras) {
            Preconditions.checkNotNull(this.client,
                    "onPostInitComplete can be called only once per call to getRemoteService");
            GmsServiceClient client = this.client;
            int callbackId = this.callbackId;
            Handler handler = client.handler;
            handler.sendMessage(handler.obtainMessage(1, callbackId, -1,
                    client.new BinderNotifier(statusCode, binder, extras)));
            this.client = null;
        }
    }


    /**
     * A handler-delivered result whose listener is the constant true, so deliver runs unless the
     * holder was unregistered first; subclasses decide what success means and where failures go.
     */
    public abstract class ServiceStatusNotifier
            extends ListenerHolder<Boolean> {

        public final int resultCode;
        public final Bundle extras;

        public ServiceStatusNotifier(int statusCode, Bundle bundle) {
            super(true);
            this.resultCode = statusCode;
            this.extras = bundle;
        }

        @Override
        public final void deliver(Boolean listener) {
            // Code 0 defers to validate; if that returns false, the client drops to state 1 and
            // reports code 8.
            switch (resultCode) {
                case 0:
                    if (!validate()) {
                        setState(1, null);
                        dispatchConnectionResult(new ConnectionResult(8, null));
                    }
                    break;
                // Code 10 ends in state 1 and throws instead of reporting; the message names the
                // start action and the service descriptor.
                case 10:
                    setState(1, null);
                    Object[] objArr = new Object[]{getClass().getSimpleName(),
                            "com.google.android.gms.measurement.START",
                            "com.google.android.gms.measurement.internal.IMeasurementService"};
                    throw new IllegalStateException(String.format("A fatal developer error has occurred. Class name: %s. Start service action: %s. Service Descriptor: %s. ", objArr));
                default:
                    // Any other code releases the binding and reports that code, with the
                    // PendingIntent from extras if there is one; a refused bind, for example,
                    // arrives as 16 and ends as ConnectionResult(16).
                    setState(1, null);
                    Bundle bundle = extras;
                    PendingIntent pendingParcelable =
                            bundle != null ? (PendingIntent) bundle.getParcelable("pendingIntent") : null;
                    dispatchConnectionResult(new ConnectionResult(resultCode, pendingParcelable));
                    break;
            }
        }

        public abstract void dispatchConnectionResult(
                ConnectionResult connectionResult);

        public abstract boolean validate();
    }

    /**
     * Result of binding the broker, posted as message 7; both outcomes go to connectionProgress.
     */
    public final class RemoteFailureNotifier extends ServiceStatusNotifier {

        public RemoteFailureNotifier(int statusCode) {
            super(statusCode, null);
        }

        @Override
        public final void dispatchConnectionResult(
                ConnectionResult connectionResult) {
            // Non-zero codes, such as 16 from a refused bind, reach ServiceStarter, which passes
            // them to connectionFailedListener.
            connectionProgress.handleStartRequest(connectionResult);
            System.currentTimeMillis();
        }

        @Override
        public final boolean validate() {
            // A bound broker counts as success: ServiceStarter then sends the service request, and
            // delivery never sees a false result from here.
            connectionProgress.handleStartRequest(ConnectionResult.RESULT_SUCCESS);
            return true;
        }
    }

    /**
     * Carries the broker's reply; on code 0, validate turns its binder into the connected service.
     */
    public final class BinderNotifier extends ServiceStatusNotifier {

        public final IBinder binder;

        public BinderNotifier(int statusCode, IBinder binder, Bundle bundle) {
            super(statusCode, bundle);
            this.binder = binder;
        }

        @Override
        public final void dispatchConnectionResult(ConnectionResult connectionResult) {
            ResultCallback listener = connectionFailedListener;
            if (listener != null) {
                listener.onStatusResult(connectionResult);
            }
            System.currentTimeMillis();
        }

        @Override
        public final boolean validate() {
            try {
                // A binder whose descriptor is not the IMeasurementService descriptor fails
                // validation, which deliver reports as code 8.
                String serviceDescriptor = binder.getInterfaceDescriptor();

                if (!"com.google.android.gms.measurement.internal.IMeasurementService".equals(serviceDescriptor)) {
                    "com.google.android.gms.measurement.internal.IMeasurementService".length();
                    String.valueOf(serviceDescriptor).length();
                    return false;
                }

                IMeasurementService measurementService;
                if (binder == null) {
                    measurementService = null;
                } else {
                    // A same-process implementation is used directly; any other binder is wrapped
                    // in MeasurementServiceProxy.
                    IInterface queryLocalInterface = binder.queryLocalInterface(
                            "com.google.android.gms.measurement.internal.IMeasurementService");
                    if (queryLocalInterface instanceof IMeasurementService) {
                        measurementService = (IMeasurementService) queryLocalInterface;
                    } else {
                        measurementService = new MeasurementServiceProxy(binder);
                    }
                }

                // Moves to 4 by compare-and-set from state 2 or 3, so a client that has left both
                // connecting states in the meantime stays where it is, and validation fails.
                if ((measurementService == null)
                        || (!setStateIfMatches(GmsServiceClient.this, 2, 4, measurementService)
                        && !setStateIfMatches(GmsServiceClient.this, 3, 4, measurementService))) {
                    return false;
                }

                // Drops the failure kept for messages 4 and 5, now that the connection succeeded.
                connectionResult = null;

                ConnectionCallbacks connectionCallbacks = GmsServiceClient.this.connectionCallbacks;
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected2(null);
                }
                return true;
            } catch (RemoteException remoteException) {
                return false;
            }
        }
    }

    /**
     * Compare-and-set on state under lock; it returns whether newState was applied. Example: in
     * state 3, the call (2, 4) returns false and (3, 4) succeeds.
     */
    public static boolean setStateIfMatches(GmsServiceClient client,
                                            int expectState,
                                            int newState,
                                            IInterface newService) {
        synchronized (client.lock) {
            if (client.state != expectState) {
                return false;
            } else {
                client.setState(newState, newService);
                return true;
            }
        }
    }

    public final class ClientHandler extends Handler {
        public ClientHandler(Looper looper) {
            super(looper);
        }

        /**
         * Used for messages that will not be delivered: the holder's listener is cleared and the
         * holder leaves listenerHolders.
         */
        public void releaseListener(Message message) {
            ListenerHolder<?> listenerHolder = (ListenerHolder<?>) message.obj;
            listenerHolder.unregister();
        }


        /**
         * Only what codes 1, 2 and 7 carry a ListenerHolder in obj, so only these may be released
         * or delivered.
         */
        public static boolean isListenerMessage(Message message) {
            return message.what == 2 ||
                    message.what == 1 ||
                    message.what == 7;
        }

        @Override
        public final void handleMessage(Message message) {
            // A message from an older binding, for example arg1 0 after lastConnectionId became 1,
            // is dropped, and its holder is released so it never delivers.
            if (lastConnectionId.get() != message.arg1) {
                if (isListenerMessage(message)) {
                    releaseListener(message);
                }
                return;
            }
            // Connection-progress messages are ignored unless the state is 2 or 3, so late results
            // cannot act on an unbound or connected client.
            if ((message.what == 1
                    || message.what == 7
                    || message.what == 4
                    || message.what == 5)
                    && !isConnecting()) {
                if (isListenerMessage(message)) {
                    releaseListener(message);
                }
                return;
            }

            // Message 4 means a null binder arrived outside state 3; arg2, which is 16 from
            // notifyAfterStateChange, becomes the recorded failure.
            if (message.what == 4) {
                connectionResult = new ConnectionResult(message.arg2);
                // Because hasMeasurementService returns false here, the failure goes to
                // connectionProgress, and ServiceStarter passes the non-zero code on to
                // connectionFailedListener.
                if (!hasMeasurementService(GmsServiceClient.this) || startRequested) {
                    ConnectionResult res = connectionResult;
                    if (res == null) {
                        // Code 8 is the fallback when no failure was recorded.
                        res = new ConnectionResult(8);
                    }
                    connectionProgress.handleStartRequest(res);
                    System.currentTimeMillis();
                } else {
                    setState(3, null);
                }
                return;
            }
            // Message 5 means a null binder arrived in state 3; it reports the failure kept from
            // an earlier message 4.
            if (message.what == 5) {
                ConnectionResult res = connectionResult;
                if (res == null) {
                    res = new ConnectionResult(8);
                }
                connectionProgress.handleStartRequest(res);
                System.currentTimeMillis();
                return;
            }
            // Message 3 comes from a failed availability check in connect2: arg2 is that status
            // code, and obj is a PendingIntent only if one was supplied.
            if (message.what == 3) {
                ConnectionResult res =
                        new ConnectionResult(message.arg2, message.obj instanceof PendingIntent ? (PendingIntent) message.obj : null);
                connectionProgress.handleStartRequest(res);
                System.currentTimeMillis();
                return;
            }
            // Message 6 reports a lost or dead broker. The client passes through 5, so getService
            // throws DeadObjectException, then tells the callbacks the cause, then returns to 1,
            // where setState releases the binding, unless the state changed in between.
            if (message.what == 6) {
                setState(5, null);
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnectionSuspended(message.arg2);
                }
                System.currentTimeMillis();
                setStateIfMatches(GmsServiceClient.this, 5, 1, null);
                return;
            }
            // Message 2 is delivered only while connected; otherwise its holder is released.
            if ((message.what == 2 && !isConnected())) {
                releaseListener(message);
                return;
            }
            // The listener is read under the holder's monitor and delivered outside it, then the
            // holder is marked notified and unregistered, so later messages with the same holder
            // find a null listener.
            if (isListenerMessage(message)) {
                ListenerHolder listenerHolder = (ListenerHolder) message.obj;
                Object listener;
                synchronized (listenerHolder) {
                    listener = listenerHolder.listener;
                    if (listenerHolder.notified) {
                        String.valueOf(listenerHolder).length();
                    }
                }
                if (listener != null) {
                    try {
                        listenerHolder.deliver(listener);
                    } catch (RuntimeException e) {
                        throw e;
                    }
                }
                synchronized (listenerHolder) {
                    listenerHolder.notified = true;
                }
                listenerHolder.unregister();
                return;
            }
            // Any other what code is logged as unexpected, together with a stack trace.
            Log.wtf("GmsClient", TextBuilders.buildIndexed(45,
                    "Don't know how to handle message: ",
                    message.what),
                    new Exception());
        }
    }


    /**
     * A one-shot listener with a notified flag; the listener is read and cleared under the
     * holder's own monitor.
     */
    public abstract class ListenerHolder<TListener> {
        public TListener listener;
        public boolean notified;

        public ListenerHolder(TListener listener) {
            this.listener = listener;
            this.notified = false;
        }

        public abstract void deliver(TListener listener);

        /**
         * Clears the listener before removing the holder, so a handler pass racing with this sees
         * null and skips delivery.
         */
        public final void unregister() {
            synchronized (this) {
                this.listener = null;
            }
            synchronized (listenerHolders) {
                listenerHolders.remove(this);
            }
        }
    }

    /**
     * Installed as connectionProgress by connect2.
     */
    public class ServiceStarter implements ServiceStartCallback {
        @Override
        public void handleStartRequest(ConnectionResult connectionResult) {
            // Code 0 means the broker is bound, so a request is built and sent; any other code
            // goes to connectionFailedListener.
            if (connectionResult.getErrorCode() == 0) {
                GmsServiceClient<T> client = GmsServiceClient.this;
                Collection collection = Collections.EMPTY_SET;
                Bundle bundle = new Bundle();
                // The request carries the client's flags and package name, an empty Bundle, a
                // zero-length scope array and empty feature arrays.
                ServiceRequest request = new ServiceRequest(client.flags);
                request.packageName = client.context.getPackageName();
                request.extras = bundle;
                if (collection != null) {
                    request.scopes = (Scope[]) collection.toArray(new Scope[collection.size()]);
                }

                Feature[] emptyArray = EMPTY_ARRAY;
                request.features = (emptyArray);
                request.optionalFeatures = (emptyArray);

                try {
                    synchronized (client.serviceBrokerLock) {
                        // A null broker sends nothing; onServiceDisconnected, which clears it,
                        // also posts message 6.
                        if (client.remoteService != null) {
                            client.remoteService.getService(
                                    new PostInitCallback(client,
                                            client.lastConnectionId.get()),
                                    request);
                        }
                    }
                } catch (DeadObjectException e) {
                    // A dead broker is handled like a disconnect: message 6 with cause 1.
                    Handler handler = client.handler;
                    handler.sendMessage(handler.obtainMessage(6, client.lastConnectionId.get(), 1));
                } catch (SecurityException e) {
                    throw e;
                } catch (RemoteException | RuntimeException e) {
                    // Other failures become a BinderNotifier with code 8, which deliver turns into
                    // state 1 and ConnectionResult(8).
                    int connectionId = client.lastConnectionId.get();
                    Handler handler = client.handler;
                    handler.sendMessage(handler.obtainMessage(1, connectionId, -1,
                            client.new BinderNotifier(8, null, null)));
                }
                return;
            }
            ResultCallback listener = connectionFailedListener;
            if (listener != null) {
                listener.onStatusResult(connectionResult);
            }
        }
    }


    /**
     * Callbacks for one bind; generation tags every message they post, so callbacks from a
     * replaced binding are ignored.
     */
    public final class ServiceConnectionImpl implements ServiceConnection {
        public final int generation;

        public ServiceConnectionImpl(int generation) {
            this.generation = generation;
        }

        @Override
        public final void onServiceConnected(ComponentName componentName,
                                             IBinder iBinder) {
            // A null binder is reported through notifyAfterStateChange as message 4 or 5.
            if (iBinder == null) {
                notifyAfterStateChange(GmsServiceClient.this);
                return;
            }
            synchronized (serviceBrokerLock) {
                // The broker reference is set under serviceBrokerLock so it does not race with
                // ServiceStarter's read; a local implementation is used if present, else a
                // ServiceBrokerProxy.
                IInterface queryedInteface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");

                if (queryedInteface instanceof ServiceBroker)
                    remoteService = (ServiceBroker) queryedInteface;
                else
                    remoteService = new ServiceBrokerProxy(iBinder);
            }
            // Code 0 makes RemoteFailureNotifier.validate start the service request.
            handler.sendMessage(handler.obtainMessage(7, this.generation, -1, new RemoteFailureNotifier(0)));
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            synchronized (serviceBrokerLock) {
                remoteService = null;
            }
            // Cause 1 reaches onConnectionSuspended through message 6.
            handler.sendMessage(handler.obtainMessage(6, this.generation, 1));
        }
    }

    /**
     * Reads the state under lock and posts message 5 if it is 3, else message 4, both with 16 in
     * arg2; the state-3 case also sets startRequested.
     */
    public static void notifyAfterStateChange(GmsServiceClient client) {
        boolean startServiceConnection;
        synchronized (client.lock) {
            startServiceConnection = client.state == 3;
        }
        int what;
        if (startServiceConnection) {
            what = 5;
            client.startRequested = true;
        } else {
            what = 4;
        }
        Handler handler = client.handler;
        handler.sendMessage(handler.obtainMessage(what, client.lastConnectionId.get(), 16));
    }

    /**
     * The client starts in state 1 with generation 0. callbacks, connectionFailedListener, context
     * and looper must be non-null, while the supervisor and availability come from shared
     * instances and str is not stored.
     */
    public GmsServiceClient(Context context,
                            Looper looper,
                            int flags,
                            ConnectionCallbacks callbacks,
                            ResultCallback connectionFailedListener,
                            String str) {
        GmsClientSupervisor supervisor = GmsClientSupervisor.getInstance(context);
        PlayServicesStatus availability = PlayServicesStatus.INSTANCE;
        Preconditions.checkNotNull(callbacks);
        Preconditions.checkNotNull(connectionFailedListener);
        this.lock = new Object();
        this.serviceBrokerLock = new Object();
        this.listenerHolders = new ArrayList<>();
        this.state = 1;
        this.connectionResult = null;
        this.startRequested = false;
        this.lastConnectionId = new AtomicInteger(0);
        Preconditions.checkNotNull(context, "Context must not be null");
        this.context = context;
        Preconditions.checkNotNull(looper, "Looper must not be null");
        Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.supervisor = supervisor;
        Preconditions.checkNotNull(availability, "API availability must not be null");
        this.availability = availability;
        this.handler = new ClientHandler(looper);
        this.flags = flags;
        this.connectionCallbacks = callbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.callingClassName = null;
    }

    /**
     * Returns true only when startRequested is false, both strings are non-empty, and the class
     * named by service can be loaded.
     */
    public static boolean hasMeasurementService(GmsServiceClient client) {
        String service = "com.google.android.gms.measurement.internal.IMeasurementService";
        // no local start action is set, so the lookup below is never reached
        String str = null;

        if (!client.startRequested
                && !TextUtils.isEmpty(service)
                && !TextUtils.isEmpty(str)) {
            try {
                Class.forName(service);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * A non-zero status from availability.resolveStatus releases any binding and posts message 3
     * with that status; zero starts the bind through setState(2). connectionProgress is installed
     * on both paths before the handler can call it.
     */
    public void connect2() {
        int statusCode = availability.resolveStatus(context, 12451000);
        if (statusCode != 0) {
            setState(1, null);
            ServiceStarter starter = new ServiceStarter();
            Preconditions.checkNotNull(starter, "Connection progress callbacks cannot be null.");
            this.connectionProgress = starter;
            Handler handler2 = this.handler;
            handler2.sendMessage(handler2.obtainMessage(3, this.lastConnectionId.get(), statusCode, null));
            return;
        }
        ServiceStarter starter = new ServiceStarter();
        Preconditions.checkNotNull(starter, "Connection progress callbacks cannot be null.");
        this.connectionProgress = starter;
        setState(2, null);
    }

    public boolean isConnected() {
        boolean z;
        synchronized (this.lock) {
            z = this.state == 4;
        }
        return z;
    }

    /**
     * State 5 throws DeadObjectException, and any state other than 4 throws IllegalStateException.
     */
    public final T getService() throws DeadObjectException {
        T t;
        synchronized (this.lock) {
            if (this.state == 5) {
                throw new DeadObjectException();
            } else if (!isConnected()) {
                throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
            } else {
                Preconditions.checkState(this.service != null, "Client is connected but service is null");
                t = this.service;
            }
        }
        return t;
    }

    public boolean isConnecting() {
        boolean z;
        synchronized (this.lock) {
            z = true;
            if (!(this.state == 2 || this.state == 3)) {
                z = false;
            }
        }
        return z;
    }

    /**
     * The constructor sets callingClassName to null, so the context's class name is what reaches
     * the supervisor.
     */
    public final String getCallingClassName() {
        if (this.callingClassName == null) {
            return this.context.getClass().getName();
        } else {
            return this.callingClassName;
        }
    }

    /**
     * Writes state and service together under lock and manages the binding: 2 or 3 rebinds, 1
     * releases it, and 4 or 5 leave it alone.
     */
    public final void setState(int newState, T service) {
        // State 4 requires a non-null service and every other state a null one, so setState(4,
        // null) throws IllegalArgumentException.
        Preconditions.checkArgument((newState == 4) == (service != null));

        synchronized (this.lock) {
            this.state = newState;
            this.service = service;
            if (newState != 1) {
                if (newState == 2 || newState == 3) {
                    // Replacing a binding hands the old one to supervisor.zzb and raises
                    // lastConnectionId, for example from 0 to 1. The new ServiceConnectionImpl
                    // then gets generation 1, and results tagged 0 are dropped; the first bind
                    // skips this and keeps 0.
                    if (this.serviceConnection != null && this.connectionInfo != null) {
                        String str = this.connectionInfo.value;
                        String str2 = this.connectionInfo.name;
                        String.valueOf(str).length();
                        String.valueOf(str2).length();

                        this.supervisor.zzb(this.connectionInfo.name,
                                this.connectionInfo.value,
                                this.connectionInfo.flags,
                                this.serviceConnection,
                                getCallingClassName(), false);

                        this.lastConnectionId.incrementAndGet();
                    }

                    this.serviceConnection = new ServiceConnectionImpl(this.lastConnectionId.get());
                    this.connectionInfo = new SignatureInfo("com.google.android.gms",
                            "com.google.android.gms.measurement.START",
                            false);

                    // A refused bind is reported asynchronously as message 7 with code 16, which
                    // ends in state 1 and a ConnectionResult(16).
                    if (!this.supervisor.bindService(this.connectionInfo.name,
                            this.serviceConnection,
                            getCallingClassName())) {
                        String str3 = this.connectionInfo.value;
                        String str4 = this.connectionInfo.name;
                        String.valueOf(str3).length();
                        String.valueOf(str4).length();

                        int i2 = this.lastConnectionId.get();
                        Handler handler = this.handler;
                        handler.sendMessage(handler.obtainMessage(7,
                                i2,
                                -1,
                                new RemoteFailureNotifier(16)));
                        return;
                    }
                    return;
                } else if (newState != 4) {
                    return;
                } else {
                    System.currentTimeMillis();
                    return;
                }
            }
            // State 1 releases the current binding through supervisor.zzb and forgets it, without
            // changing the generation.
            if (this.serviceConnection != null) {
                this.supervisor.zzb(this.connectionInfo.name,
                        this.connectionInfo.value,
                        this.connectionInfo.flags,
                        this.serviceConnection,
                        getCallingClassName(), false);
                this.serviceConnection = null;
            }
        }
    }

    public interface ServiceStartCallback {

        void handleStartRequest(ConnectionResult connectionResult);
    }

    /**
     * onConnected2 is called with null once validate reaches state 4; onConnectionSuspended
     * receives the cause carried by message 6.
     */
    public interface ConnectionCallbacks {
        void onConnected2(Bundle bundle);

        void onConnectionSuspended(int i);
    }
}
