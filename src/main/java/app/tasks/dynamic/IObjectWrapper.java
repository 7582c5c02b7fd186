/*
 * Declares a Binder interface under the descriptor com.google.android.gms.dynamic.IObjectWrapper,
 * with a stub for the serving side and a proxy for the calling side. asInterface returns null for
 * a null binder, the local object when the binder is in the same process and implements this
 * interface, and otherwise wraps the binder in Proxy2.
 */
package app.tasks.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzb;

public interface IObjectWrapper extends IInterface {
    public class Stub extends zzb implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) queryLocalInterface;
            }
            return new Proxy2(obj);
        }

        public static final class Proxy2 extends zza implements IObjectWrapper {
            public Proxy2(IBinder binder) {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
