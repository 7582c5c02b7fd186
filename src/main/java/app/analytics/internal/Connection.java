/*
 * Reads this app's package name, version and installer once, in the constructor, and joins them
 * with the data source's app id into the request identity sent with service calls. The fields are
 * final, so they hold what was read at construction.
 */
package app.analytics.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * This app as the measurement service knows it: package, Google app id, version and installer.
 */
public final class Connection extends InitializableComponent {
    public final String appId;
    public final String appVersion;
    public final long appVersionCode;
    public final String installer;
    /** The only events sent when set; null sends all. */
    public List<String> safelist;

    public Connection(AppContext owner) {
        super(owner);
        Context context = owner.context;
        appId = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        String version = "unknown";
        // Kept when the package lookup fails: version "unknown" and code Integer.MIN_VALUE are the
        // values used then.
        long versionCode = Integer.MIN_VALUE;
        String installerName = null;
        try {
            PackageInfo info = packageManager.getPackageInfo(appId, 0);
            version = info.versionName;
            versionCode = info.versionCode;
            installerName = packageManager.getInstallerPackageName(appId);
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            owner.getAppLogger().errorLogger.log("Error retrieving package info. appId", appId);
        }
        appVersion = version;
        appVersionCode = versionCode;
        // A null installer, including after a failed lookup, becomes "manual_install".
        installer = installerName == null ? "manual_install" : installerName;
    }

    @Override
    public final boolean isInitializationBlocked() {
        return false;
    }

    /** The identity the service keys its data on, with an optional health sample. */
    public final ConditionalUserProperty createRequest(String healthSample) {
        // Requires initialization, unlike the constructor's reads.
        checkInitialized();
        // The enabled flag is read on each call, and the flag after it is true until storage has
        // been opened.
        return new ConditionalUserProperty(appId, getDataSource().getGoogleAppId(), appVersion, appVersionCode,
                installer, 79000L, 0L, healthSample, owner.isEnabled(), !getStorage().hasBeenOpened, null, 0L,
                0L, 0, true, false, false, null, null, 0L, null, "", "");
    }
}
