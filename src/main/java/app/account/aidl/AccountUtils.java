/*
 * Reads the Account behind an account accessor binder, returning null when the accessor is null or
 * the remote call fails.
 */
package app.account.aidl;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

public abstract class AccountUtils extends AccountAccessor.AccountAccessorStub {
	public static Account getAccount(AccountAccessor accountAccessor) {
		Account account = null;
		if (accountAccessor != null) {
			// The caller's binder identity is cleared so the nested call runs as this process, and
			// the finally block restores it on every path.
			long token = Binder.clearCallingIdentity();
			try {
				account = accountAccessor.getAccount();
			} catch (RemoteException e) {
			} finally {
				Binder.restoreCallingIdentity(token);
			}
		}
		return account;
	}
}
