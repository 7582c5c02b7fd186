package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the VAST ad server (a plain stand-in, no ad network behind it). GET (or POST)
 * /index/index?make=&model=&osv=&language=&country=&carrier=&gaid= answers
 * {"code":1,"adm":"&lt;VAST&gt;"} with the first ad of data/ads.json whose countries include the
 * request's country (an empty list takes any country), or {"code":0} when none does. A "wrapper"
 * ad's adm only points (VASTAdTagURI) at /vast/&lt;id&gt;.xml, which serves the inline document.
 * A request without all seven keys gets 400.
 */
public class AdServer implements HttpHandler {
    public static final String[] KEYS = {"make", "model", "osv", "language", "country", "carrier", "gaid"};

    public final JSONObject data;

    public AdServer(JSONObject data) {
        this.data = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/vast/") && path.endsWith(".xml")) {
                JSONObject ad = find("id", path.substring(6, path.length() - 4));
                if (ad == null) {
                    StubServer.send(exchange, 404, null, new byte[0]);
                } else {
                    StubServer.send(exchange, 200, "text/xml", inline(ad).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery(), true);
            for (String key : KEYS) {
                if (!query.containsKey(key)) {
                    StubServer.send(exchange, 400, null, new byte[0]);
                    return;
                }
            }
            JSONObject ad = find("countries", query.get("country"));
            JSONObject reply = new JSONObject();
            if (ad == null) {
                reply.put("code", 0);
            } else {
                reply.put("code", 1);
                reply.put("adm", ad.getBoolean("wrapper") ? wrapper(ad) : inline(ad));
            }
            StubServer.send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            StubServer.send(exchange, 500, null, new byte[0]);
        }
    }

    /**
     * The first ad whose id is value ("id"), or whose countries hold value or are empty.
     */
    JSONObject find(String field, String value) throws JSONException {
        JSONArray ads = data.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if ("id".equals(field)) {
                if (ad.getString("id").equals(value)) {
                    return ad;
                }
                continue;
            }
            JSONArray countries = ad.getJSONArray("countries");
            if (countries.length() == 0) {
                return ad;
            }
            for (int c = 0; c < countries.length(); c++) {
                if (countries.getString(c).equalsIgnoreCase(value)) {
                    return ad;
                }
            }
        }
        return null;
    }

    String wrapper(JSONObject ad) throws JSONException {
        return "<VAST version=\"2.0\"><Ad id=\"" + ad.getString("id") + "\"><Wrapper><AdSystem>stub</AdSystem>"
                + "<VASTAdTagURI>" + data.getString("public_host") + "/vast/" + ad.getString("id") + ".xml</VASTAdTagURI>"
                + "</Wrapper></Ad></VAST>";
    }

    String inline(JSONObject ad) throws JSONException {
        return "<VAST version=\"2.0\"><Ad id=\"" + ad.getString("id") + "\"><InLine><AdSystem>stub</AdSystem>"
                + "<AdTitle>" + ad.getString("title") + "</AdTitle><Creatives><Creative><Linear>"
                + "<Duration>" + ad.getString("duration") + "</Duration>"
                + "<VideoClicks><ClickThrough>" + ad.getString("click") + "</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                + ad.getString("media") + "</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
    }
}
