/*
 * Posts to a fixed config endpoint and copies selected fields of the JSON reply into app
 * preferences. It returns the string success as a marker, or null when the reply is empty or
 * cannot be parsed. Absent keys leave stored values untouched.
 */
package app.ads.vast;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evneza.freeplayer.MyApplication;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取初始配置信息任务
 * Init Config Task
 */
public class InitConfigTask extends HttpPostTask<Void, Void, Object> {
    public InitConfigTask(Callback<Object> callback) {
        super(callback);
    }

    @Override
    public Object doInBackground(Void... params) {
        try {
          String task="https://svc.streamcfg.example/index/index/init";
          // An empty or null response skips all parsing and returns null.
          String response=post(null,null,task);
          if (!TextUtils.isEmpty(response)) {
              JSONObject json=new JSONObject(response);
              // This block runs only when AppUtils.getBoolean returns false for this key; a missing key
              // gives true, -1 gives false, any other integer true.
              if (!AppUtils.getBoolean("transform",false)) {
                  boolean flag=true;
                  if (json.has("transform")) {
                      // getInt throws if the value is not numeric, which jumps to the catch and
                      // skips every key below; keys already written stay saved.
                      flag = json.getInt("transform") != -1;
                  }
                  AppUtils.putBoolean("transform",flag);
              }
              if (json.has("version_way")) {
                  // Stored even when empty, unlike vn, aku and ak5, which keep their previous
                  // value when the reply holds an empty string.
                  String path=json.getString("version_way");
                  AppUtils.putString("version_way",path);
              }
              if (json.has("vn")) {
                  String versionName=json.getString("vn");
                  if (!TextUtils.isEmpty(versionName)) {
                      AppUtils.putString("conf_vn",versionName);
                  }
              }
              if (json.has("vc")) {
                  int versionCode=json.getInt("vc");
                  // Written directly to the evneza.perf preferences rather than through AppUtils;
                  // apply commits asynchronously.
                  SharedPreferences preferences=MyApplication.instance.getSharedPreferences("evneza.perf",0);
                  preferences.edit().putInt("conf_vc",versionCode).apply();
              }
              if (json.has("aku")) {
                  String path=json.getString("aku");
                  if (!TextUtils.isEmpty(path)) {
                      AppUtils.putString("conf_aku",path);
                  }
              }
              if (json.has("ak5")) {
                  String path=json.getString("ak5");
                  if (!TextUtils.isEmpty(path)) {
                      AppUtils.putString("conf_ak5",path);
                  }
              }
              return "success";
          }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
