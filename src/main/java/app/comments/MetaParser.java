package app.comments;

import app.stream.json.JsonHolder;

import org.json.JSONObject;

/**
 * The comment box of a comment page. Its object is kept as it came: the comment feed reads the
 * create-comment parameters from it when a comment is posted.
 */
public class MetaParser {
    public final JsonHolder group = new JsonHolder();

    public MetaParser(JSONObject box) {
        group.json = box;
    }

    public JsonHolder getGroup() {
        return group;
    }
}
