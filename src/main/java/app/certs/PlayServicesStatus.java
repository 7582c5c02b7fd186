/*
 * Resolves the availability status of Play services for a minimum version, with one status
 * remapped. Status 18 is kept as is. A status of 1 is rechecked against the installer sessions and
 * the package's enabled flag and may become 18. All other statuses come back unchanged. A single
 * shared instance is created in the static block.
 */
package app.certs;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.util.List;

public class PlayServicesStatus {

    public static final int GMS_VERSION_CODE;

    public static final PlayServicesStatus INSTANCE;

    static {
        // The helper's version code is read but not used.
        int helperVersionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        // Fixed here, independent of the helper's constant read above.
        GMS_VERSION_CODE = 12451000;
        INSTANCE = new PlayServicesStatus();
    }

    public int resolveStatus(Context context, int expectedMinVersion) {
        final int status = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, expectedMinVersion);
        boolean enabled = true;

        // enabled tracks whether to answer 18. It stays true only when the status is already 18 or
        // the status-1 checks pass.
        if (status != 18) {
            enabled = false;
            // Status 1 becomes 18 while Play services has an install session or is enabled.
            if (status == 1) {
                List<PackageInstaller.SessionInfo> sessions;
                try {
                    sessions = context.getPackageManager().getPackageInstaller().getAllSessions();
                } catch (Exception e) {
                    return status;
                }
                for (PackageInstaller.SessionInfo session : sessions) {
                    if ("com.google.android.gms".equals(session.getAppPackageName())) {
                        return 18;
                    }
                }
                PackageManager packageManager = context.getPackageManager();
                try {
                    // Example: status 1, no Play services session and the package enabled returns
                    // 18. A disabled or missing package returns 1.
                    enabled = packageManager.getApplicationInfo("com.google.android.gms", 8192).enabled;
                } catch (PackageManager.NameNotFoundException e) {
                    enabled = false;
                }
            }
        }

        return enabled ? 18 : status;
    }
}
