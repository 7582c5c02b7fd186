/*
 * Sends an encrypted form-style POST and returns the decrypted reply for tasks that run it in the
 * background. post joins app info fields, the advertising ID, the signed-in user's email, the
 * local time, a stored referrer and caller parameters into one key=value string, encrypts it with
 * AesCipher and sends it to the host-resolved URI. A 302 is followed by calling post again; a 200
 * body is read fully and decrypted; every other outcome gives null. responseCode keeps the last
 * status seen, and onPostExecute hands the result to the callback. Subclasses must override
 * doInBackground, since this one throws.
 */
package app.ads.vast;

import android.text.TextUtils;

import com.evneza.freeplayer.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.AesCipher;
import app.crypto.DebugLog;
import app.stream.UserProfile;
import app.login.LoginView;
import app.util.AppUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class HttpPostTask<K, V, T> extends RetryAsyncTask<K, V, T> {

    /**
     * Set on each call to post after the reply arrives; through redirects it ends with the final
     * hop's status, and it keeps its old value if an exception occurs before the reply.
     */
    public int responseCode;

    public HttpPostTask() {
    }

    public HttpPostTask(Callback<T> callback) {
        this.callback = callback;
    }

    /**
     * Returns null for an empty uri, any status other than 200 (or a 302 that is followed), or any
     * exception; headers and params are passed unchanged to each redirected call.
     */
    public String post(Map<String, String> headers, Map<String, String> params, String uri) {
        if (TextUtils.isEmpty(uri)) {
            DebugLog.logInfo("uri is null");
            return null;
        }
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // App info comes first; each JSON key becomes key=value&, with getString turning
            // non-string values into text.
            String info = MyApplication.instance.appInfo.toJson();
            JSONObject jsonObject = new JSONObject(info);
            Iterator<String> keySet = jsonObject.keys();
            StringBuilder urlBuilder = new StringBuilder();
            for (; keySet.hasNext(); ) {
                String key = keySet.next();
                String value = jsonObject.getString(key);
                urlBuilder.append(key).append("=").append(value).append("&");
            }
            // The advertising ID is cached under "gaid" and fetched from Play services only when
            // that cache is empty; the lookup blocks, so post must not run on the main thread, and
            // on failure an empty gaid= is still sent.
            String gaid = AppUtils.getString("gaid", "");
            if (TextUtils.isEmpty(gaid)) {
                try {
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.instance).getId();
                    AppUtils.putString("gaid", gaid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            urlBuilder.append("gaid=").append(gaid).append("&");
            // With no signed-in user the field goes out as an empty "gmail=".
            String userEmail = "";
            UserProfile currentUser = LoginView.getCurrentUser();
            if (null != currentUser) {
                userEmail = currentUser.getEmail();
            }
            // 谷歌登录账号
            urlBuilder.append("gmail=").append(userEmail).append("&");
            // Device-local time in the default time zone, written as year-month-day
            // hour:minute:second.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String dateTime = formatter.format(curDate);
            urlBuilder.append("date=").append(dateTime).append("&");
            // referral
            urlBuilder.append("referrer=").append(AppUtils.getString("in_referrer", null)).append("&");
            // Caller parameters come last, so a key that repeats an earlier field appears twice in
            // the body.
            if (null != params && params.size() > 0) {
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    urlBuilder.append(key).append("=").append(params.get(key)).append("&");
                }
            }
            // Every field above ends with &, so this drops the trailing one: "a=1&b=2&" becomes
            // "a=1&b=2".
            if (-1 != urlBuilder.lastIndexOf("&")) {
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            }
            // The whole string is encrypted as one value; Content-Length is the UTF-8 byte count
            // of the ciphertext.
            byte[] data = AesCipher.encrypt(urlBuilder.toString()).getBytes("UTF-8");
            URL url = new URL(HostSetting.resolve(uri));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "UTF-8");
            connection.setRequestProperty("Content-Length", Integer.toString(data.length));
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Both timeouts are three minutes (180000 ms).
            connection.setConnectTimeout(3 * 60 * 1000);
            connection.setReadTimeout(3 * 60 * 1000);
            // header
            if (null != headers) {
                Iterator<String> iterator = headers.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    connection.addRequestProperty(key, headers.get(key));
                }
            }
            connection.connect();

            outputStream = connection.getOutputStream();

            outputStream.write(data);
            outputStream.flush();

            responseCode = connection.getResponseCode();
            // For a 302, Location is tried before Refresh, and either is used only if it starts
            // with "http"; the retry builds and encrypts a fresh body with a new date. If neither
            // header qualifies, the code falls through and null is returned.
            if (302 == responseCode) {
                DebugLog.logInfo("http redirect");
                String loc = connection.getHeaderField("Location");
                if (!TextUtils.isEmpty(loc) && loc.startsWith("http")) {
                    DebugLog.logInfo("http url redirect: " + loc);
                    connection.disconnect();
                    return post(headers, params, loc);
                }
                String refresh = connection.getHeaderField("Refresh");
                if (!TextUtils.isEmpty(refresh) && refresh.startsWith("http")) {
                    DebugLog.logInfo("http url redirect: " + refresh);
                    connection.disconnect();
                    return post(headers, params, refresh);
                }
            }

            if (HttpURLConnection.HTTP_OK == responseCode) {
                inputStream = connection.getInputStream();

                // Reads the body in 8 KB chunks; toString decodes with the platform default
                // charset before decryption.
                byte[] buffer = new byte[8 * 1024];
                byteArrayOutputStream = new ByteArrayOutputStream();

                int readLen;
                while (-1 != (readLen = inputStream.read(buffer))) {
                    byteArrayOutputStream.write(buffer, 0, readLen);
                }
                String result = AesCipher.decrypt(byteArrayOutputStream.toString());
                // api log
                DebugLog.logInfo("request response: " + result);
                return result;
            }
        } catch (Exception e) {
            // JSON, network and cipher failures all end here: only the message is logged and null
            // is returned.
            DebugLog.logInfo(e.getMessage());
        } finally {
            // Each resource is closed in its own try, with close errors ignored, so one failing
            // close still lets the connection be disconnected.
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(T result) {
        // The second argument is true here even when the result is null.
        if (null != callback) {
            callback.onResult(result, true);
        }
    }

    // Subclasses supply the background work.
    protected T doInBackground(K... params) {
        // A subclass that does not override doInBackground fails as soon as the task executes.
        throw new AbstractMethodError();
    }
}
