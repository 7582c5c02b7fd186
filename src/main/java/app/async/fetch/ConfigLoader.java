package app.async.fetch;

import android.text.TextUtils;

import com.evneza.freeplayer.MyApplication;

import app.ads.vast.HttpPostTask;
import app.async.CallbackTask;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the hot search words from the config server as soon as it is created, and hands them to
 * the callback on the main thread: suc(null, words), or err(null) when the request or its reply
 * fails.
 */
public class ConfigLoader extends HttpPostTask<Void, Void, Set<String>> {
    public static final String URL = "https://svc.streamcfg.example/index/index/hotword";

    public final app.async.Callback<Object, Set<String>> listener;

    public ConfigLoader(app.async.Callback listener) {
        this.listener = listener;
        executeOnExecutor(MyApplication.executor);
    }

    @Override
    public Set<String> doInBackground(Void... params) {
        String reply = post(null, null, URL);
        if (TextUtils.isEmpty(reply)) {
            return null;
        }
        try {
            JSONArray words = new JSONObject(reply).getJSONArray("words");
            Set<String> result = new LinkedHashSet<>();
            for (int i = 0; i < words.length(); i++) {
                if (!TextUtils.isEmpty(words.optString(i))) {
                    result.add(words.optString(i));
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(Set<String> words) {
        new CallbackTask<Object, Set<String>>(listener, null, words, words != null).run();
    }
}
