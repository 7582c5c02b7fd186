package app.account.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import app.certs.CertDataParcel;
import app.tasks.dynamic.IObjectWrapper;

/**
 * Declares one remote call, verifyCertData, taking a cert data parcel and an object wrapper and
 * returning a boolean.
 */
public interface ServiceBroker2 extends IInterface {
    boolean verifyCertData(CertDataParcel certDataParcel,
                           IObjectWrapper iObjectWrapper) throws RemoteException;
}
