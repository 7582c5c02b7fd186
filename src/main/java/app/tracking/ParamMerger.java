package app.tracking;

import app.request.RequestParams;
import app.stream.TrackingInfo;

import java.util.Map;

/**
 * RequestParams.withTracking under the name the feed pages call it by.
 */
public class ParamMerger {
    public static Map<String, String> merge(Map<String, String> headers, TrackingInfo trackingInfo, String url) {
        return RequestParams.withTracking(headers, trackingInfo, url);
    }
}
