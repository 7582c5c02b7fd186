/*
 * Client-side proxy for the module loader binder. Each method starts from the parcel returned by
 * zza(), writes its arguments in declaration order and sends a fixed transaction code through zzB.
 * It then reads one value from the reply and recycles it. The codes are 2 for getLocalWrapper, 3
 * for getLocalVersion, 4 for getWrapper, 5 for getRemoteVersion and 6 for getVersion. The
 * receiving side must match both the code and the argument order.
 */
package app.dynamite.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

import app.tasks.dynamic.IObjectWrapper;

/**
 * IDynamiteLoader 的远程代理
 */
public final class DynamiteLoaderProxy extends zza implements DynamiteLoader {

    public DynamiteLoaderProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    @Override
    public final int getVersion() throws RemoteException {
        // getVersion writes no arguments of its own and sends only the parcel from zza().
        Parcel in = zzB(6, zza());
        int version = in.readInt();
        in.recycle();
        return version;
    }

    @Override
    public final IObjectWrapper getWrapper(IObjectWrapper wrapper, String tag, int count) throws RemoteException {
        Parcel out = zza();
        zzc.zzf(out, wrapper);
        out.writeString(tag);
        out.writeInt(count);
        Parcel in = zzB(4, out);
        // The reply carries a strong binder, which IObjectWrapper.Stub.asInterface converts before
        // the reply is recycled.
        IObjectWrapper objectWrapper =
                IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        in.recycle();
        return objectWrapper;
    }

    @Override
    public final IObjectWrapper getLocalWrapper(IObjectWrapper wrapper, String tag, int count)
            throws RemoteException {
        Parcel out = zza();
        zzc.zzf(out, wrapper);
        out.writeString(tag);
        out.writeInt(count);
        Parcel in = zzB(2, out);
        IObjectWrapper objectWrapper =
                IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        in.recycle();
        return objectWrapper;
    }

    @Override
    public final int getRemoteVersion(IObjectWrapper wrapper, String tag, boolean n)
            throws RemoteException {
        Parcel out = zza();
        zzc.zzf(out, wrapper);
        out.writeString(tag);
        // The boolean is written as the int 1 for true or 0 for false.
        out.writeInt(n ? 1 : 0);
        Parcel in = zzB(5, out);
        int count = in.readInt();
        in.recycle();
        return count;
    }

    @Override
    public final int getLocalVersion(IObjectWrapper wrapper, String tag, boolean n)
            throws RemoteException {
        Parcel out = zza();
        zzc.zzf(out, wrapper);
        out.writeString(tag);
        out.writeInt(n ? 1 : 0);
        // Apart from the transaction code (3 here, 5 in getRemoteVersion), this request is
        // identical to the one getRemoteVersion builds.
        Parcel in = zzB(3, out);
        int count = in.readInt();
        in.recycle();
        return count;
    }

}
