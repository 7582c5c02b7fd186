package app.webcookies;

import android.webkit.CookieManager;

import java.util.List;
import java.util.Map;

/**
 * The cookies of the web pages and of the app's own requests, kept in the WebView's cookie store so
 * the signed-in web session and the requests share them.
 */
public class CookieWebStore {
    /** The Cookie header value for the address, or null when there is none. */
    public static String getCookie2(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores every cookie the reply headers set (Set-Cookie, any letter case) for the address. */
    public static void setCookies(String url, Map<String, List<String>> headers) {
        if (url == null || headers == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey()) || header.getValue() == null) {
                continue;
            }
            for (String cookie : header.getValue()) {
                manager.setCookie(url, cookie);
            }
        }
        manager.flush();
    }
}
