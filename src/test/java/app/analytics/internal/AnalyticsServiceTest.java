/*
 * Drives the analytics code under Robolectric in several ways. It binds its measurement service
 * in-process and checks a user property round trip, parses and compares consent settings, checks
 * the name and value rules with their error codes, round-trips its data types through parcels and
 * checks log redaction. Work the analytics code queues runs on its own worker and posts onward to
 * the main looper. So a test that goes through it waits on a future queued behind that work and
 * idles the main looper before asserting. State owned by the worker is read on the worker through
 * onWorker.
 */
package app.analytics.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The analytics copy joined to its measurement service the way it binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsServiceTest {
    /**
     * Queues an empty task and waits for it, so everything queued earlier on the worker has run;
     * idling the main looper then runs whatever that work posted. Three rounds let work that
     * passes back and forth between the threads settle, and each wait gives up after 10 seconds
     * with a TimeoutException.
     */
    private static void drain(AppContext analytics) throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Object> done = new FutureTask<>(() -> null);
            analytics.getAppService().execute(done);
            done.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void userPropertyReachesTheBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, AnalyticsService.class);
        ServiceInfo info = new ServiceInfo();
        info.name = name.getClassName();
        info.packageName = name.getPackageName();
        // Registering the ServiceInfo lets the package manager resolve the service component,
        // which binding requires.
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        // The host's part: binding the action hands over the service's binder.
        Intent intent = new Intent("com.google.android.gms.measurement.START").setComponent(name);
        IBinder binder = Robolectric.setupService(AnalyticsService.class).onBind(intent);
        // From here on, Robolectric hands this binder to any bindService call with this intent, so
        // the analytics client reaches a real service instance in the same process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);

        AppContext analytics = AppContext.getInstance(app, null, null);
        // Setting the property only queues work; drain must run before the query, or the service
        // may hold nothing yet.
        analytics.getEventDispatcher().setUserProperty("app", "favorite_food", "pizza");
        drain(analytics);

        // The query goes through a separate proxy on the same binder, so the value is read back
        // from the service's side, and the fragment "favorite" is enough to find "favorite_food".
        List<UserAttributeParcel> properties = new MeasurementServiceProxy(binder)
                .queryUserProperties(app.getPackageName(), "app", "favorite", false);
        assertEquals(1, properties.size());
        assertEquals("pizza", properties.get(0).getValue());
    }

    private static <T> T onWorker(AppContext analytics, Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        analytics.getAppService().execute(future);
        return future.get(10, TimeUnit.SECONDS);
    }

    private static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    @Test
    public void consentSettingsKeepTheirValuesAndPriority() {
        // Traced through these asserts: after "G1", '0' reads as denied (false) and '-' as unset
        // (null). An unset analytics setting still counts as consent, and the string serializes
        // back unchanged.
        AdUnit settings = AdUnit.parse("G10-");
        assertEquals(Boolean.FALSE, settings.adStorage);
        assertNull(settings.analyticsStorage);
        assertFalse(settings.hasAdsConsent());
        assertTrue(settings.hasAnalyticsConsent());
        assertEquals("G10-", settings.toSerializedString());
        Bundle bundle = new Bundle();
        bundle.putString("ad_storage", "granted");
        bundle.putString("analytics_storage", "denied");
        AdUnit proposed = AdUnit.fromBundle(bundle);
        // Granted and denied are written as '1' and '0', giving "G110".
        assertEquals("G110", proposed.toSerializedString());
        // A different ad storage value counts as a change; a setting with the same values (false,
        // null) does not.
        assertTrue(proposed.hasChangedFrom(settings));
        assertFalse(settings.hasChangedFrom(new AdUnit(false, null)));
        // Per these asserts, the smaller number has the higher priority (10 over 20).
        assertTrue(AdUnit.isHigherPriority(10, 20));
        assertFalse(AdUnit.isHigherPriority(30, 20));
    }

    @Test
    public void namesAndValuesFollowTheSdkRules() throws Exception {
        AppContext analytics = new AppContext(new MeasurementConfig(RuntimeEnvironment.getApplication(), null, null));
        MetricsSource rules = analytics.getMetricsSource();
        // 0 means accepted, and the internal name "_e" passes here though isValidName rejects it.
        // 13 marks reserved names: first_open, ad_impression unless the second flag is true, and
        // firebase_x even when it is. Both a leading digit and this 41-character name give 2.
        assertEquals(0, rules.checkEventName("level_up", false));
        assertEquals(0, rules.checkEventName("_e", false));
        assertFalse(rules.isValidName("event", "_e"));
        assertEquals(13, rules.checkEventName("first_open", false));
        assertEquals(13, rules.checkEventName("ad_impression", false));
        assertEquals(0, rules.checkEventName("ad_impression", true));
        assertEquals(13, rules.checkEventName("firebase_x", true));
        assertEquals(2, rules.checkEventName("1st", false));
        assertEquals(2, rules.checkEventName("a2345678901234567890123456789012345678901", false));
        // For user property names, user_id is reserved (15) and a 25-character name gives 6.
        assertEquals(15, rules.checkName("user_id"));
        assertEquals(6, rules.checkName("a234567890123456789012345"));
        // Integers and booleans normalize to Long (5 becomes 5L, true becomes 1L); an unsupported
        // type gives null.
        assertEquals(5L, rules.normalizeValue("n", 5));
        assertEquals(1L, rules.normalizeValue("n", true));
        assertNull(rules.normalizeValue("n", new Object()));
        char[] text = new char[101];
        Arrays.fill(text, 'x');
        // checkValue rejects the 101-character string with 7, yet normalizeValue still returns a
        // string, one 103 characters long, rather than null.
        assertEquals(7, rules.checkValue("n", new String(text)));
        assertEquals(103, ((String) rules.normalizeValue("n", new String(text))).length());
        // A session lasts until the timeout (30 min by default) has passed since the last pause.
        PreferenceStore prefs = analytics.getStorage();
        // Worked example: a pause at 1000 ms plus the 1800000 ms timeout gives 1801000, which is
        // not yet expired, while one millisecond later is. Both reads run on the worker that owns
        // the preference.
        assertFalse(onWorker(analytics, () -> {
            prefs.lastPauseTime.setValue(1000L);
            return prefs.isSessionExpired(1801000L);
        }));
        assertTrue(onWorker(analytics, () -> prefs.isSessionExpired(1801001L)));
    }

    @Test
    public void parcelsReadWhatTheyWrite() {
        ConditionalUserProperty app = new ConditionalUserProperty("com.example", "1:2:android:3", "1.0", 7L, "store",
                79000L, 0L, "health", true, false, null, 0L, 0L, 0, true, false, false, null, Boolean.TRUE, 0L,
                Arrays.asList("a", "b"), "", "");
        ConditionalUserProperty read = copy(app, ConditionalUserProperty.CREATOR);
        assertEquals("com.example", read.name);
        assertEquals("1:2:android:3", read.origin);
        assertEquals(7L, read.creationTimestamp);
        assertEquals("health", read.triggerEventName);
        assertEquals(Boolean.TRUE, read.hasInitialValue);
        assertEquals(Arrays.asList("a", "b"), read.triggerEventArgs);
        // The third constructor argument is what getValue returns: 2.5 here and 3L below, while
        // the 5L and 1L beside them are not.
        assertEquals(2.5, copy(new UserAttributeParcel("score", 5L, 2.5, "app"), UserAttributeParcel.CREATOR).getValue());
        Bundle params = new Bundle();
        params.putString("item", "x");
        ConditionalProperty property = new ConditionalProperty("com.example", "app",
                new UserAttributeParcel("level", 1L, 3L, "app"), 9L, true, "level_up", null, 60000L,
                new EventRecord("bonus", new ExtraBundle(params), "app", 2L), 86400000L, null);
        ConditionalProperty readProperty = copy(property, ConditionalProperty.CREATOR);
        assertEquals(3L, readProperty.value.getValue());
        assertEquals("bonus", readProperty.timedOutEvent.name);
        assertEquals("x", readProperty.timedOutEvent.params.getString("item"));
        // A nested event passed as null reads back as null, while the nested event that was set
        // keeps its bundle.
        assertNull(readProperty.triggerEvent);
        assertEquals(86400000L, readProperty.timeToLive);
    }

    @Test
    public void loggedValuesAreRedacted() {
        // Redacted numbers become a range with the same digit count and sign (12345 becomes
        // 10000...99999), 99 passes unchanged and a string becomes "-".
        assertEquals("10000...99999", AppLogger.formatValue(true, 12345));
        assertEquals("-10000...-99999", AppLogger.formatValue(true, -12345L));
        assertEquals("99", AppLogger.formatValue(true, 99L));
        assertEquals("-", AppLogger.formatValue(true, "secret"));
        // A throwable shows its class and its first frame in the SDK's package, never its message.
        IllegalStateException error = new IllegalStateException("secret");
        assertEquals("java.lang.IllegalStateException: " + error.getStackTrace()[0], AppLogger.formatValue(true, error));
        // A marker-wrapped string prints as is even when redacting; without redaction,
        // formatMessage joins the non-null arguments after the message and skips the null.
        assertEquals("appId", AppLogger.formatValue(true, AppLogger.wrapMarker("appId")));
        assertEquals("msg: a, c", AppLogger.formatMessage(false, "msg", "a", null, "c"));
    }
}
