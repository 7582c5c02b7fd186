package app.resources;

import android.net.Uri;

/**
 * parseLinkKey: what kind of page a link opens (a video, a playlist, ...), as its path; "" for a
 * link without one. The link collectors compare it with the kinds they take.
 */
public class AppUpdateUtils {
    public static String parseLinkKey(String link) {
        if (link == null) {
            return "";
        }
        String path = Uri.parse(link).getPath();
        return path == null ? "" : path;
    }
}
