package app.stream.json;

import org.json.JSONObject;

/**
 * The replies part of one comment thread (the parameters that load its replies).
 */
public class AdMetadata {
    public JSONObject json;
}
