package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the search-suggestion server (its address is not in the sources; the app's
 * SuggestionClient uses a placeholder host). GET /complete/search?q=&lt;text&gt; answers
 * ["&lt;text&gt;", [["word", 0], ...]] with the words of data/config.json's hot_words that contain the
 * text, ignoring case; a request without q gets 400.
 */
public class SuggestServer implements HttpHandler {
    public final JSONArray words;

    public SuggestServer(JSONObject data) {
        this.words = data.optJSONArray("hot_words");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery(), true);
        String q = query.get("q");
        if (q == null || q.trim().isEmpty()) {
            StubServer.send(exchange, 400, null, new byte[0]);
            return;
        }
        JSONArray matches = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            String word = words.optString(i);
            if (word.toLowerCase(Locale.ROOT).contains(q.trim().toLowerCase(Locale.ROOT))) {
                matches.put(new JSONArray().put(word).put(0));
            }
        }
        String body = new JSONArray().put(q).put(matches).toString();
        StubServer.send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
