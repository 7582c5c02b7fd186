package app.feed;

import app.request.RequestParams;
import app.stream.TrackingInfo;

import java.util.Map;

/**
 * RequestParams.withTracking under the name the watch-page request calls it by.
 */
public class ParamMerger {
    public static Map<String, String> mergeParams(Map<String, String> headers, TrackingInfo trackingInfo, String url) {
        return RequestParams.withTracking(headers, trackingInfo, url);
    }
}
