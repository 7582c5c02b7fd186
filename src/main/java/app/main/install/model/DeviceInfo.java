/*
 * Holds app and install details, each starting as an empty string; toJson writes channel, both
 * versions and first install, but not advertisingId, into a JSON string, then logs and returns it.
 */
package app.main.install.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.DebugLog;

public class DeviceInfo {
    public String advertisingId = "";
    public String channel = "";
    public String versionName = "";
    public String versionCode = "";
    public String firstInstall = "";

    public String toJson() throws JSONException {
        JSONObject map = new JSONObject();
        // Null becomes an empty string, so every key appears even for an unset field.
        map.put("channel", TextUtils.isEmpty(channel) ? "" : channel);
        map.put("version_name", TextUtils.isEmpty(versionName) ? "" : versionName);
        map.put("version_code", TextUtils.isEmpty(versionCode) ? "" : versionCode);
        map.put("first_install", !TextUtils.isEmpty(firstInstall) ? firstInstall : "");
        String data = map.toString();
        DebugLog.logInfo("device infos: " + data);
        return data;
    }
}
