package login.request;

import app.json.JsonResponse;
import app.login.LoginState;
import app.webcookies.CookieWebStore;

import util.TextUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the site within the signed-in web session: the session's cookies go along and the
 * cookies of the reply are kept (CookieWebStore).
 */
public class SessionRelay extends JsonResponse {
    public SessionRelay(String url) {
        super(url);
    }

    public String fetchWithSession(Map<String, String> headers) {
        return sendWithSession(headers, null);
    }

    public String postWithSession(Map<String, String> headers, String body) {
        return sendWithSession(headers, body);
    }

    public String sendWithSession(Map<String, String> headers, String body) {
        Map<String, String> all = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        String cookie = CookieWebStore.getCookie2(url);
        if (!TextUtils2.isEmpty(cookie)) {
            all.put("Cookie", cookie);
        }
        String reply = request(all, body);
        CookieWebStore.setCookies(url, replyHeaders);
        return reply;
    }

    /** The signed-in session: its user, the token that signs its posts and its client context. */
    public static LoginState getCurrentSession() {
        return LoginState.current;
    }
}
