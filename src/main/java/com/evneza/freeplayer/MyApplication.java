/*
 * Application subclass that runs startup in onCreate. It publishes itself in a static field and
 * enables Firebase Analytics. Unless an install referrer is already stored, it binds to the Play
 * Store install referrer service and reports each outcome to an InstallReferrerListener as a
 * result code. It then fills a shared DeviceInfo from manifest meta-data and package info, and
 * starts config loading, cache clearing, a startup task and log dispatching, several of them on a
 * shared thread pool. Config results come back through suc and err, and log events through logInfo
 * and logWarning, which send Firebase events tagged with channel and version.
 */
package com.evneza.freeplayer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.async.Callback;
import app.async.Requests;
import app.async.fetch.ConfigLoader;
import app.analytics.AnalyticsTracker;
import app.crypto.AesCipher;
import app.crypto.DebugLog;
import app.main.install.model.AdIdFetcher;
import app.main.install.model.DeviceInfo;
import app.log.LogDispatcher;
import app.log.LogListener;
import app.ui.actions.VideoBaseActivity;
import app.stream.UserProfile;
import app.main.install.CacheClearTask;
import app.main.install.InstallReferrerListener;
import app.main.install.ResultCallback;
import app.ads.vast.StartupTask;
import app.util.AppUtils;

import com.evneza.freeplayer.activities.MainActivity;
import com.evneza.freeplayer.controller.LogWorker;
import com.google.firebase.analytics.FirebaseAnalytics;

import ipc.remote.ReferrerClient;
import ipc.remote.ReplyProvider;
import util.text.TextBuilders;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application implements Callback<Requests, UserProfile>, LogListener {

    /**
     * Assigned in onCreate right after super.onCreate, so it stays null until the application
     * starts.
     */
    public static MyApplication instance;

    /**
     * Fixed pool of 30 threads shared by CacheClearTask and StartupTask; tasks past 30 queue up.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(30);
    /**
     * Null until onCreate creates it, so events logged before then carry no channel or version.
     */
    public static DeviceInfo appInfo;

    // Placeholder key bytes
    public static byte[] keyBytes = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0
    };
    public List<String> pendingNames;
    /**
     * Holds the ReferrerClient only when onCreate found no stored referrer; otherwise it stays
     * null.
     */
    public ReplyProvider referrerClient;
    /**
     * Set to true by relaunchMainActivity.
     */
    public boolean refreshRequested;
    public int stage = 6;

    @Override
    public void logInfo(String message) {
        // Channel and version are added only once appInfo exists, and the message is added only
        // when it is non-empty, so a null or empty message still sends the event without that key.
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Bundle bundle = TextBuilders.createBundle("-analysis- recordCleanCache");
        if (appInfo != null) {
            bundle.putString(instance.channelKey, appInfo.channel);
            bundle.putString(instance.versionNameKey, appInfo.versionName);
        }
        if (!TextUtils.isEmpty(message)) {
            bundle.putString(instance.cleanConditionKey, message);
        }
        instance.getFirebaseAnalytics().logEvent(instance.cleanCacheEvent, bundle);
    }

    @Override
    public void err(Requests result) {
        // Discards the failed result and delegates to reset.
        reset();
    }

    @Override
    public void logWarning(String message) {
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Bundle bundle = TextBuilders.createBundle("-analysis- recordGlobalError");
        if (appInfo != null) {
            bundle.putString(instance.channelKey, appInfo.channel);
            bundle.putString(instance.versionNameKey, appInfo.versionName);
        }
        if (!TextUtils.isEmpty(message)) {
            // The single-argument URLEncoder.encode uses the platform default charset; for example
            // "a b/c" becomes "a+b%2Fc".
            bundle.putString(instance.globalErrorUrlKey, URLEncoder.encode(message));
        }
        instance.getFirebaseAnalytics().logEvent(instance.globalErrorEvent, bundle);
    }

    public void relaunchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        String dataRefresh = MainActivity.dataRefresh;
        // The extra is the literal true under "data_refresh".
        intent.putExtra("data_refresh", true);
        // An activity started from an Application context, not an Activity, needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both flags are set before startActivity, so they are already in place when the new
        // activity starts.
        VideoBaseActivity.restartPending = true;
        refreshRequested = true;
        this.startActivity(intent);
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Bundle bundle = TextBuilders.createBundle("-analysis- recordReceiveLoginEnd");
        if (appInfo != null) {
            bundle.putString(instance.channelKey, appInfo.channel);
            bundle.putString(instance.versionNameKey, appInfo.versionName);
        }
        instance.getFirebaseAnalytics().logEvent(instance.receiveLoginEndEvent, bundle);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of onCreate, because later steps read preferences and package info
        // through instance.
        instance = this;

        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        // A missing or zero timestamp is seeded with the current time; an existing value is kept.
        if (0 == instance.getSharedPreferences("evneza.perf", Context.MODE_PRIVATE).getLong("last_notification_time", 0)) {
            AppUtils.saveLong("last_notification_time", System.currentTimeMillis());
        }

        LogWorker.scheduleWork();
        // ====================fetch referer======================================
        final String in_referer = AppUtils.getString("in_referrer", null);
        // Only a null or empty stored referrer triggers the service lookup below.
        if (TextUtils.isEmpty(in_referer)) {
            ReferrerClient client = new ReferrerClient(this);
            referrerClient = client;
            InstallReferrerListener installReferrerListener = new InstallReferrerListener(this);
            // A ready client reports code 0 straight away without binding again.
            if (client.isReady()) {
                AppUtils.logVerbose("InstallReferrerClient", "Service connection is valid. No need to re-initialize.");
                installReferrerListener.onSetupFinished(0);
            } else {
                // State 1 (already connecting) and state 3 (closed) both report code 3, and
                // neither starts a new bind.
                int state = client.clientState;
                if (state == 1) {
                    AppUtils.logWarn("InstallReferrerClient", "Client is already in the process of connecting to the service.");
                    installReferrerListener.onSetupFinished(3);
                } else if (state == 3) {
                    AppUtils.logWarn("InstallReferrerClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    installReferrerListener.onSetupFinished(3);
                } else {
                    AppUtils.logVerbose("InstallReferrerClient", "Starting install referrer service setup.");
                    // Explicit intent naming the Play Store referrer service; queryIntentServices
                    // checks that it resolves on this device.
                    Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                    intent.setComponent(new ComponentName("com.android.vending",
                            "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                    List<ResolveInfo> list = client.applicationContext.getPackageManager().queryIntentServices(intent, 0);
                    ServiceInfo serviceInfo;
                    // Only the first match is checked; it must belong to com.android.vending and
                    // have a non-null class name.
                    if (list != null && !list.isEmpty() && (serviceInfo = list.get(0).serviceInfo) != null) {
                        String packageName = serviceInfo.packageName;
                        String name = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && name != null) {
                            PackageManager packageManager = client.applicationContext.getPackageManager();
                            boolean compatible;
                            try {
                                // If the Play Store package is not found, it counts as
                                // incompatible and reports code 2.
                                compatible = packageManager.getPackageInfo("com.android.vending",
                                        PackageManager.GET_META_DATA).versionCode >= 80837300;
                            } catch (PackageManager.NameNotFoundException e) {
                                compatible = false;
                            }
                            if (compatible) {
                                Intent bindIntent = new Intent(intent);
                                // The connection keeps the listener and is stored on the client
                                // before binding.
                                client.serviceConnection = client.new ReferrerServiceConnection(installReferrerListener);
                                if (client.applicationContext.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                                    AppUtils.logVerbose("InstallReferrerClient", "Service was bonded successfully.");
                                } else {
                                    AppUtils.logWarn("InstallReferrerClient", "Connection to service is blocked.");
                                    // A refused bind resets the client state to 0 and reports code
                                    // 1.
                                    client.clientState = 0;
                                    installReferrerListener.onSetupFinished(1);
                                }
                            } else {
                                AppUtils.logWarn("InstallReferrerClient",
                                        "Play Store missing or incompatible. Version 8.3.73 or later required.");
                                // An incompatible or wrong service package resets the state to 0
                                // and reports code 2, as does an empty query result.
                                client.clientState = 0;
                                installReferrerListener.onSetupFinished(2);
                            }
                        } else {
                            AppUtils.logWarn("InstallReferrerClient",
                                    "Play Store missing or incompatible. Version 8.3.73 or later required.");
                            client.clientState = 0;
                            installReferrerListener.onSetupFinished(2);
                        }
                    } else {
                        client.clientState = 0;
                        AppUtils.logVerbose("InstallReferrerClient", "Install Referrer service unavailable on device.");
                        installReferrerListener.onSetupFinished(2);
                    }
                }
            }
        }
        // ==========================================================
        try {
            // The decrypted value is trimmed, and any exception is swallowed so startup continues.
            final String key = AesCipher.decrypt("97Nzx7adeRQrwplJP9ow6MX/4sNYFDEDgVdjkGphJqXMJbfJCe5Iwr3TEvmeIZax").trim();
        } catch (Exception e) {
        }
        // These five preference keys are removed on every startup.
        AppUtils.removePref("version_way");
        AppUtils.removePref("conf_vn");
        AppUtils.removePref("conf_vc");
        AppUtils.removePref("conf_aku");
        AppUtils.removePref("conf_ak5");
        // Cache clearing runs on the pool at the same time as the remaining startup steps.
        executor.execute(new CacheClearTask(this));
        // A new DeviceInfo replaces any earlier one, and AdIdFetcher receives it before channel
        // and version are filled in below.
        appInfo = new DeviceInfo();
        new AdIdFetcher(appInfo, this).start();
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // Channel comes from the manifest meta-data key PUB_CHANNEL and stays unset when
                // there is no meta-data.
                appInfo.channel = ai.metaData.getString("PUB_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PackageInfo packageInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            appInfo.versionName = packageInfo.versionName;
            // Numbers become strings by concatenation; for example versionCode 42 becomes "42".
            appInfo.versionCode = packageInfo.versionCode + "";
            appInfo.firstInstall = packageInfo.firstInstallTime + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // ResultCallback wraps this application, so config outcomes reach suc or err; any
            // construction exception is only logged.
            new ConfigLoader(new ResultCallback(this));
        } catch (Exception e) {
            DebugLog.log(e.toString());
        }
        // StartupTask runs on the shared pool rather than AsyncTask's default executor.
        new StartupTask(false).executeOnExecutor(MyApplication.executor);

        try {
            // Passes this application as the LogListener that receives logInfo and logWarning
            // calls.
            new LogDispatcher(this);
        } catch (Exception e) {
            DebugLog.log(e.toString());
        }

    }

    @Override
    public void suc(Requests right, UserProfile userProfile) {
        // Ignores both results and relaunches MainActivity with the refresh extra.
        relaunchMainActivity();
    }

    public void reset() {

    }
}
