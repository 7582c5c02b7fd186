/*
 * Checks the app-update request end to end under Robolectric, with the Play Store replaced by an
 * in-process Binder. installPlayStore registers a store package and binds the update-service
 * intent to FakeUpdateService, which records the request extras and answers by writing its reply
 * Bundle into a parcel and transacting it to the callback. await then drives the main looper until
 * the Task completes. Each test reads the outcome: an error code when no store is bound or the
 * reply carries one, or an AppUpdateInfo built from the reply's keys.
 */
package app.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.play.core.install.InstallException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.remote.protocol.AppUpdateCallback;
import app.remote.protocol.AppUpdateService;
import app.resources.update.AppUpdateUtils;
import app.tasks.Task;

/** The update check: the Play Store's reply decides what MeActivity and UpdateDialog see. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands in for the Play Store's update service: it answers each request with one reply. */
    static final class FakeUpdateService extends Binder implements AppUpdateService {
        /**
         * The Bundle sent back for every request; tests fill it with an error code, availability,
         * version code and intents.
         */
        final Bundle reply;
        /**
         * Extras of the last request, kept so a test can check what the app sent.
         */
        Bundle request;

        FakeUpdateService(Bundle reply) {
            this.reply = reply;
            // Registers this object under the service descriptor, so queryLocalInterface on this
            // binder hands the object back directly.
            attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void getAppUpdateInfo(String packageName, Bundle extras, AppUpdateCallback callback) throws RemoteException {
            request = extras;
            // Marshals the reply as a real callback would: interface token, a 1 marking a present
            // Bundle, then the Bundle, sent as transaction code 2 in one-way mode.
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
            data.writeInt(1);
            reply.writeToParcel(data, 0);
            callback.asBinder().transact(2, data, null, IBinder.FLAG_ONEWAY);
            data.recycle();
        }
    }

    /**
     * Installs the store package and maps its bind intent to the fake service; the first test does
     * neither and expects the check to fail.
     */
    private FakeUpdateService installPlayStore(Bundle reply) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        FakeUpdateService service = new FakeUpdateService(reply);
        Intent bind = new Intent("com.google.android.play.core.install.BIND_UPDATE_SERVICE").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "UpdateService"), service);
        return service;
    }

    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        // At most 200 rounds of idling the main looper and sleeping 10 ms, about two seconds in
        // all, ending as soon as the task completes.
        for (int i = 0; i < 200 && !task.complete; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the update check never completed", task.complete);
        return task;
    }

    @Test
    public void withoutPlayStoreTheCheckFailsAsApiNotAvailable() throws Exception {
        Task<AppUpdateInfoBase> task = await(AppUpdateUtils.getUpdateManager(app).requestUpdateInfo2());
        assertFalse(task.isSuccessful());
        // Without a bound store the failure is an InstallException carrying code -9.
        assertEquals(-9, ((InstallException) task.exception).getErrorCode());
    }

    @Test
    public void replyBecomesUpdateInfoWithItsAllowedTypes() throws Exception {
        Bundle reply = new Bundle();
        reply.putInt("error.code", 0);
        // Availability 2 and version 42 are expected to come through unchanged, and only
        // blocking.intent is supplied.
        reply.putInt("update.availability", 2);
        reply.putInt("version.code", 42);
        reply.putParcelable("blocking.intent", PendingIntent.getActivity(app, 0, new Intent("update"), PendingIntent.FLAG_IMMUTABLE));
        FakeUpdateService service = installPlayStore(reply);

        Task<AppUpdateInfoBase> task = await(AppUpdateUtils.getUpdateManager(app).requestUpdateInfo2());

        assertTrue(task.isSuccessful());
        // The declared result type is the base class, so the cast checks that a full AppUpdateInfo
        // came back.
        AppUpdateInfo info = (AppUpdateInfo) task.getResult();
        // The reply holds no package key, so the package name must come from the app itself.
        assertEquals(app.getPackageName(), info.packageName);
        assertEquals(2, info.updateAvailability);
        assertEquals(42, info.availableVersionCode);
        // Only the immediate (blocking) intent came, so only type 1 can start.
        assertTrue(info.isUpdateTypeAllowed(1));
        assertFalse(info.isUpdateTypeAllowed(0));
        assertNotNull(service.request);
        // The request extras name the app's package under "package.name".
        assertEquals(app.getPackageName(), service.request.getString("package.name"));
    }

    @Test
    public void errorReplyFailsTheCheckWithItsCode() throws Exception {
        Bundle reply = new Bundle();
        // A nonzero error code in the reply, expected to pass through unchanged as the exception's
        // code.
        reply.putInt("error.code", -6);
        installPlayStore(reply);

        Task<AppUpdateInfoBase> task = await(AppUpdateUtils.getUpdateManager(app).requestUpdateInfo2());

        assertFalse(task.isSuccessful());
        assertEquals(-6, ((InstallException) task.exception).getErrorCode());
    }
}
