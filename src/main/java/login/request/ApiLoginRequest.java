package login.request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A form request to the site's API within the signed-in session (ScriptCache fetches the player
 * script through it). The API address is hidden like the site's other addresses: blank, so the
 * request fails and requestToken() gives null.
 */
public class ApiLoginRequest {
    public static String url = "";

    public Map<String, String> params;

    public ApiLoginRequest(Map<String, String> params) {
        this.params = params;
    }

    /** The reply, or null when the request fails. */
    public String requestToken() {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            return new SessionRelay(url).postWithSession(headers, form.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
