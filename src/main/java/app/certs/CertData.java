/*
 * Binder-facing certificate identity that a subclass backs with raw bytes. The constructor hashes
 * a 25-byte array once, and that hash serves as both hashCode and the version reported over the
 * interface. getWrapper hands out the subclass's getCertBytes wrapped for transport. zza answers
 * two transaction codes for remote callers. equals checks the cheap version first and only then
 * fetches and compares full byte arrays.
 */
package app.certs;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.account.aidl.CertDataProxy;
import app.account.aidl.VersionProvider;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

import app.tasks.dynamic.IObjectWrapper;
import app.tasks.dynamic.ObjectWrapper;

public abstract class CertData extends zzb implements VersionProvider {

    /**
     * Set once from the 25 constructor bytes, not from getCertBytes, so subclasses must pass bytes
     * whose hash matches what equals expects.
     */
    public int hash;

    public CertData(byte[] certBytes) {
        super("com.google.android.gms.common.internal.ICertData");
        // Any other length throws IllegalArgumentException before the hash is taken.
        Preconditions.checkArgument(certBytes.length == 25);
        this.hash = Arrays.hashCode(certBytes);
    }

    /**
     * ISO-8859-1 maps each char to one byte. Java requires this charset, so the catch only guards
     * an impossible case.
     */
    public static byte[] toBytes(String text) {
        try {
            return text.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A binder in the same process returns its own object; otherwise calls go through a proxy.
     */
    public static VersionProvider asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        return (VersionProvider) (local instanceof VersionProvider ? (VersionProvider) local : new CertDataProxy(binder));
    }

    @Override
    public boolean equals(Object other) {
        // The version check runs first so most mismatches avoid transferring the byte array; a
        // RemoteException from either call counts as unequal.
        if (other != null && other instanceof VersionProvider) {
            try {
                VersionProvider provider = (VersionProvider) other;
                if (provider.getVersion() != this.hash) {
                    return false;
                } else {
                    IObjectWrapper wrapper = provider.getWrapper();
                    if (wrapper == null) {
                        return false;
                    } else {
                        byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(wrapper);
                        return Arrays.equals(getCertBytes(), otherBytes);
                    }
                }
            } catch (RemoteException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    final public int getVersion() {
        return this.hash;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    final public IObjectWrapper getWrapper() {
        byte[] bytes = getCertBytes();
        return ObjectWrapper.wrap(bytes);
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch (code) {
            case 1:
                IObjectWrapper wrapper = this.getWrapper();
                reply.writeNoException();
                zzc.zzf(reply, wrapper);
                break;
            case 2:
                int version = this.getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    abstract public byte[] getCertBytes();

}
