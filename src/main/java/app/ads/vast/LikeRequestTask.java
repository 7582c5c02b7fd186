/*
 * Sends a like, described by a JSON object, through the sectionIndex comment API of a HomeData and
 * delivers its string result to the callback with refresh false.
 */
package app.ads.vast;

import app.comment.CommentApi;
import app.stream.HomeData;
import app.stream.json.AdPlacement;

import org.json.JSONObject;

/**
 * 发送点赞请求任务
 * Send Like Request Task
 */
public class LikeRequestTask extends RetryAsyncTask<Void, Void, String> {

    public HomeData service;
    public JSONObject json;

    public LikeRequestTask(HomeData service, JSONObject json, Callback<String> callback) {
        super(callback);
        this.service = service;
        this.json = json;
    }

    @Override
    public String doInBackground(Void... voids) {
        // A null service, json or sectionIndex yields null; the like is attempted only once.
        if (service != null && json != null) {
            CommentApi<AdPlacement> api = service.sectionIndex;
            if (api != null) {
                return api.like(json);
            }
        }
        return null;
    }
}
