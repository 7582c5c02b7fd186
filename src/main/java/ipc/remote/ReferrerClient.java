package ipc.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Client of the Play Store's install-referrer service. clientState: 0 disconnected, 1 connecting,
 * 2 connected, 3 closed. MyApplication.onCreate runs its connection setup, and
 * InstallReferrerListener closes it.
 */
public class ReferrerClient extends ReplyProvider {
    public int clientState;
    public final Context applicationContext;
    public IGetInstallReferrerService service;
    public ServiceConnection serviceConnection;

    public ReferrerClient(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public boolean isReady() {
        return clientState == 2 && service != null && serviceConnection != null;
    }

    /** The referrer details of this package; only a connected client may ask. */
    @Override
    public BundleHolder getReply() throws RemoteException {
        if (!isReady()) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        Bundle request = new Bundle();
        request.putString("package_name", applicationContext.getPackageName());
        try {
            return new BundleHolder(service.c(request));
        } catch (RemoteException e) {
            clientState = 0;
            throw e;
        }
    }

    /** Connects the client when the service binds and tells the listener. */
    public final class ReferrerServiceConnection implements ServiceConnection {
        public final ResultMarker listener;

        public ReferrerServiceConnection(ResultMarker listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IGetInstallReferrerService.Stub.b(binder);
            clientState = 2;
            listener.onSetupFinished(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            clientState = 0;
        }
    }
}
