/*
 * Holds video stream entries in a list; the JSON constructor leaves it empty.
 */
package media.info;

import app.stream.VideoStreamInfo;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class MediaList {
    public Collection<VideoStreamInfo> items = new ArrayList<>();

    public MediaList(JSONObject obj){}
}
