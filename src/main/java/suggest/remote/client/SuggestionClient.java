package suggest.remote.client;

import com.evneza.freeplayer.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.ads.vast.HostSetting;
import app.async.Callback;

/**
 * Fetches search suggestions for the text typed in SearchResultActivity. The reply body is the
 * JSON array that SearchResultActivity.parseSuggestions reads. The suggestion server's address
 * is not in the sources: SUGGEST_URL is a placeholder that HostSetting points elsewhere.
 */
public class SuggestionClient {
    public static final String SUGGEST_URL = "https://suggest.example/complete/search?q=";

    /**
     * Runs the request on the shared pool: suc(keyword, body) on HTTP 200 with a body, else
     * err(keyword).
     */
    public static void fetch(final Callback<Object, Object> callback, final String keyword)
            throws UnsupportedEncodingException {
        final String url = HostSetting.resolve(SUGGEST_URL + URLEncoder.encode(keyword, "UTF-8"));
        MyApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        try {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                            body = out.toString("UTF-8");
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    body = null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (body == null || body.isEmpty()) {
                    callback.err(keyword);
                } else {
                    callback.suc(keyword, body);
                }
            }
        });
    }
}
