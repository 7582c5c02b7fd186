package app.web.client.action;

import login.request.SessionRelay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts one API request of the signed-in session (despite its name, no browser tab): the body
 * carries the request's own fields, the session's client context and the extra value; the session
 * token signs it. The names these go under are hidden like the site's other names: blank.
 */
public class OpenInCustomChromeTab {
    public static String[] names = {"", "", ""};

    /** The reply, or null when the request fails. */
    public String browse(String url, String token, JSONObject context, JSONObject request, String extra) {
        try {
            JSONObject body = request == null ? new JSONObject() : new JSONObject(request.toString());
            if (context != null) {
                body.put(names[0], context);
            }
            if (extra != null) {
                body.put(names[1], extra);
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            if (token != null) {
                headers.put(names[2], token);
            }
            return new SessionRelay(url).postWithSession(headers, body.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
