package app.request;

import app.stream.TrackingInfo;

import util.TextUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of a page request: the given ones, the click-tracking data of the link that led to
 * the page and the page's address. The header names are hidden like the site's other names: blank.
 */
public class RequestParams {
    public static String[] names = {"", ""};

    public static Map<String, String> withTracking(Map<String, String> headers, TrackingInfo trackingInfo, String url) {
        Map<String, String> merged = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        if (trackingInfo != null && !TextUtils2.isEmpty(trackingInfo.getClickTrackingParams())) {
            merged.put(names[0], trackingInfo.getClickTrackingParams());
        }
        if (!TextUtils2.isEmpty(url)) {
            merged.put(names[1], url);
        }
        return merged;
    }
}
