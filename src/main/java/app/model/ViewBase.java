package app.model;

import app.stream.PlaylistAction;
import app.web.browse.BrowseHandler;
import app.web.json.JsonWalker;

import org.json.JSONObject;

/**
 * An account action (here: unsubscribe): posts the action's endpoint (PlaylistAction.json) with
 * the signed-in session. run() gives null when the request fails, else the reply's message text,
 * or "success" when the reply has none. The action address and the message key are hidden in the
 * original and stay blank, so the requests fail.
 */
public class ViewBase {
    public static String url = "";
    public static String messageKey = "";

    public final PlaylistAction action;

    public ViewBase(PlaylistAction action) {
        this.action = action;
    }

    public String endpoint() {
        return url;
    }

    public String run() {
        String reply = post(endpoint(), action);
        if (reply == null || reply.isEmpty()) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(reply);
        } catch (Exception e) {
            return null;
        }
        String message = message(json);
        return message == null ? "success" : message;
    }

    /**
     * The reply to the action's endpoint, or null when it could not be sent.
     */
    public static String post(String endpoint, PlaylistAction action) {
        try {
            return new BrowseHandler().actionBrowse(endpoint, null, new JSONObject(action.json));
        } catch (Exception e) {
            return null;
        }
    }

    public static String message(JSONObject reply) {
        final String[] found = {null};
        try {
            new JsonWalker() {
                @Override
                public boolean shouldSkip(String key, Object value) {
                    if (found[0] == null && key.equals(messageKey) && value instanceof String) {
                        found[0] = (String) value;
                    }
                    return false;
                }
            }.walk(reply);
        } catch (Exception ignored) {
        }
        return found[0];
    }
}
