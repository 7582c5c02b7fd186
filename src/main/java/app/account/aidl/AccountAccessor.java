/*
 * Defines a binder interface with one call that returns an Account, plus a stub whose asInterface
 * returns a same-process implementation registered under the descriptor and otherwise wraps the
 * binder in a proxy. The proxy sends transaction code 2 through zzB and reads the Account from the
 * reply with Account.CREATOR.
 */
package app.account.aidl;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

/**
 * 账户访问器
 * com.google.android.gms.common.internal.IAccountAccessor
 */
public interface AccountAccessor extends IInterface {
    Account getAccount() throws RemoteException;

    abstract class AccountAccessorStub extends zzb
            implements AccountAccessor {

        private static final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";

        protected AccountAccessorStub() {
            super(DESCRIPTOR);
        }

        /* Default Stub */
        static public AccountAccessor asInterface(IBinder binder) {
            // queryLocalInterface yields an object only when one was attached under this
            // descriptor in this process; any other binder ends up wrapped in
            // AccountAccessorProxy.
            IInterface interface1 = binder.queryLocalInterface(DESCRIPTOR);
            if (interface1 instanceof AccountAccessor) {
                return (AccountAccessor) interface1;
            } else {
                return new AccountAccessorProxy(binder);
            }
        }

        public static final class AccountAccessorProxy extends zza implements AccountAccessor {

            public AccountAccessorProxy(IBinder delegate) {
                super(delegate, "com.google.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public final Account getAccount() throws RemoteException {
                Parcel obtain = zza();
                Parcel transact = zzB(2, obtain);
                Account account = (Account) zzc.zza(transact, Account.CREATOR);
                // The reply parcel is recycled once the Account has been read, so nothing may read
                // from it afterwards.
                transact.recycle();
                return account;
            }
        }
    }
}
