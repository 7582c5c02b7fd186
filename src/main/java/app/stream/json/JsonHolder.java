package app.stream.json;

import org.json.JSONObject;

/**
 * Request parameters kept as they came in a page (for example the create-comment parameters).
 */
public class JsonHolder {
    public JSONObject json;
}
