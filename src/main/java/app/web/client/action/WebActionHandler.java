package app.web.client.action;

import org.json.JSONObject;

import java.util.Map;

/**
 * The site's API as the comment pages use it: actionBrowse posts an action (its endpoint, an extra
 * value, its body), getComment loads a page of the signed-in session. Both give the reply, or null.
 */
public interface WebActionHandler {
    String actionBrowse(String params, String feUpdatedmetadataandtrafficResponse, JSONObject responseContext);

    String getComment(String clickTrackingParams, String page, Map<String, String> extraHeaders);
}
