package app.stream.json;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * One page of comment threads: the threads, the continuation of the next page (root) and the
 * comment box (meta).
 */
public class AdGroup {
    public LinkedList<AdEntry> ads = new LinkedList<>();
    public JSONObject root;
    public JsonHolder meta;
    public JSONObject json;
}
