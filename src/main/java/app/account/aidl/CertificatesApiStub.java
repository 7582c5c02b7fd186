/*
 * Base class for a same-process implementation of the certificates API binder, plus asInterface to
 * turn a binder into a ServiceBroker2. A null binder gives null. A binder with a local
 * ServiceBroker2 under the descriptor returns that object directly. Any other binder is wrapped in
 * CertificatesApiProxy.
 */
package app.account.aidl;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

/**
 * IGoogleCertificatesApi 的 Binder 存根
 */
public abstract class CertificatesApiStub extends zzb implements ServiceBroker2 {

    /**
     * 将 Binder 转换为接口, 本地实现不存在时返回代理
     */
    public static ServiceBroker2 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface delegate =
                binder.queryLocalInterface("com.google.android.gms.common.internal."
                        + "IGoogleCertificatesApi");
        if (delegate instanceof ServiceBroker2) {
            return (ServiceBroker2) delegate;
        } else {
            return new CertificatesApiProxy(binder);
        }
    }

    protected CertificatesApiStub() {
        super("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }
}
