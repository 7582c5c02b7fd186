/*
 * Handles the install referrer client's setup result: on success it reads the reply bundle, stores
 * the referrer URL in PackMetadata and logs the click and install timestamps, while two failure
 * codes are only logged. Whatever the code, it then closes the referrer client the application
 * holds, so the reply has to be read before that close step.
 */
package app.main.install;

import android.os.RemoteException;

import com.evneza.freeplayer.MyApplication;

import app.crypto.DebugLog;
import ipc.remote.BundleHolder;
import ipc.remote.ReferrerClient;
import ipc.remote.ResultMarker;
import common.meta.PackMetadata;

public class InstallReferrerListener implements ResultMarker {
    public final MyApplication application;

    public InstallReferrerListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onSetupFinished(int resultCode) {
        // Codes other than 0, 1 and 2 skip all logging but still reach the close step below.
        switch (resultCode) {
            case 0:
                try {
                    BundleHolder response = application.referrerClient.getReply();
                    String referrerUrl = response.bundle.getString("install_referrer");
                    // Stored under the key in_referrer; a bundle without that key yields null
                    // here.
                    PackMetadata.put("in_referrer", referrerUrl);
                    // By Bundle's defaults, a missing numeric key reads as 0 and a missing boolean
                    // as false.
                    long referrerClickTime = response.bundle.getLong("referrer_click_timestamp_seconds");
                    long appInstallTime = response.bundle.getLong("install_begin_timestamp_seconds");
                    boolean instantExperienceLaunched = response.bundle.getBoolean("google_play_instant");
                    StringBuilder builder = new StringBuilder();
                    builder.append("installreferrer");
                    builder.append("\nreferrerUrl: ");
                    builder.append(response.bundle.getString("install_referrer"));
                    builder.append("\nreferrerClickTime: ");
                    builder.append(referrerClickTime);
                    builder.append("\nappInstallTime: ");
                    builder.append(appInstallTime);
                    builder.append("\ninstantExperienceLaunched: ");
                    builder.append(instantExperienceLaunched);
                    DebugLog.logInfo(builder.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                DebugLog.logInfo("installreferrer FEATURE_NOT_SUPPORTED");
                break;
            case 1:
                DebugLog.logInfo("installreferrer SERVICE_UNAVAILABLE");
                break;
        }
        // Close the referrer client and unbind its service.
        if (application.referrerClient != null) {
            ReferrerClient client = (ReferrerClient) application.referrerClient;
            client.clientState = 3;
            if (client.serviceConnection != null) {
                PackMetadata.log("InstallReferrerClient", "Unbinding from service.");
                client.applicationContext.unbindService(client.serviceConnection);
                // Clearing the connection makes a repeated call skip unbindService, which Android
                // rejects for a connection that is no longer bound.
                client.serviceConnection = null;
            }
            client.service = null;
        }
    }
}
