/*
 * Wraps one action's raw JSON and flags what it allows. parseJson keeps the string, sets
 * hasFeedback when both feedback keys appear in the text, and sets hasRemoveAction when any entry
 * under playlistEditEndpoint.actions has an action containing "REMOVE". appendJson only adds to
 * builder and never touches json or the flags.
 */
package app.stream;

import util.TextUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistAction {
    public boolean hasRemoveAction;
    public boolean hasFeedback;
    public String json;

    public void appendJson(String json) {
        // Empty input is ignored, so builder keeps its earlier text.
        if (TextUtils2.isEmpty(json)) {
            return;
        }
        this.builder.append(json);
    }

    public void parseJson(String json) {
        if (TextUtils2.isEmpty(json)) {
            return;
        }
        this.json = json;
        // Plain substring test on the raw text, done before parsing, so it works even when the
        // JSON is malformed.
        if (json.contains("feedbackEndpoint") && json.contains("feedbackToken")) {
            hasFeedback = true;
        }
        try {
            final JSONObject jsonObject = new JSONObject(this.json);
            JSONArray actions = jsonObject.getJSONObject("playlistEditEndpoint").
                    getJSONArray("actions");
            final int len = actions.length();
            for (int i = 0; i < len; ++i) {
                JSONObject action = actions.optJSONObject(i);
                if (action.optString("action").contains("REMOVE")) {
                    hasRemoveAction = true;
                    // Stops at the first REMOVE match; later entries are not read.
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public StringBuilder builder = new StringBuilder();
}
