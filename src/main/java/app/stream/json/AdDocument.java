package app.stream.json;

import org.json.JSONObject;

/**
 * One comment's action endpoints: like / dislike and their undo, delete (json2) and reply (text).
 */
public class AdDocument {
    public JSONObject likeRequest;
    public JSONObject unlikeRequest;
    public JSONObject dislikeRequest;
    public JSONObject undislikeRequest;
    public JSONObject json2;
    public JSONObject text;
}
