package app.stream.json;

import org.json.JSONObject;

/**
 * The comments of a video as loaded so far: the current page of threads (group), the comment box
 * (meta), the count text (metadata) and header text.
 */
public class AdPlacement {
    public AdGroup group;
    public JsonHolder meta;
    public String metadata;
    public String headerText;
    public JSONObject json;
}
