/*
 * Abstract source of a BundleHolder reply whose retrieval may throw RemoteException.
 */
package ipc.remote;

import android.os.RemoteException;

public abstract class ReplyProvider {

    public abstract BundleHolder getReply() throws RemoteException;
    
}
