/*
 * Client-side proxy for the V2 loader binder. Both methods write the wrapper, name, version and
 * loader wrapper in that order. They send code 2 for loadModuleLocal or 3 for loadModuleRemote and
 * convert the binder in the reply into an IObjectWrapper.
 */
package app.dynamite.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

import app.tasks.dynamic.IObjectWrapper;

/**
 * com.google.android.gms.dynamite
 */
public final class DynamiteLoaderV2Proxy extends zza implements DynamiteLoaderV2 {

    public DynamiteLoaderV2Proxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    @Override
    public final IObjectWrapper loadModuleLocal(IObjectWrapper wrapper, String name, int version, IObjectWrapper loader) throws RemoteException {
        Parcel out = zza();
        zzc.zzf(out, wrapper);
        out.writeString(name);
        out.writeInt(version);
        // The loader wrapper goes last, after the int, so the receiving side has to read the
        // fields in this same order.
        zzc.zzf(out, loader);
        Parcel in = zzB(2, out);
        IObjectWrapper wrapper2 = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        // The reply is recycled only after its binder has been read and converted.
        in.recycle();
        return wrapper2;
    }

    @Override
    public final IObjectWrapper loadModuleRemote(IObjectWrapper wrapper, String name, int version, IObjectWrapper loader) throws RemoteException {
        Parcel out = zza();
        zzc.zzf(out, wrapper);
        out.writeString(name);
        out.writeInt(version);
        zzc.zzf(out, loader);
        Parcel in = zzB(3, out);
        IObjectWrapper wrapper2 = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        in.recycle();
        return wrapper2;
    }
}
