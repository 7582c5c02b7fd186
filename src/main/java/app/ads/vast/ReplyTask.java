/*
 * Posts a reply for a Status2 entry through the sectionIndex comment API of a HomeData and retries
 * while the API returns null. The callback gets a Pair2 whose first is the AdPlacement and whose
 * second is the original entry, or null on failure.
 */
package app.ads.vast;

import android.text.TextUtils;

import app.main.install.model.Pair2;
import app.main.install.model.Status2;
import app.comment.CommentApi;
import app.stream.HomeData;
import app.stream.json.AdPlacement;

/**
 * 发送回复任务
 * Reply Task
 */
public class ReplyTask extends RetryAsyncTask<Void, Void, Pair2> {

    public Status2 entry;
    public HomeData service;
    public String key;

    public ReplyTask(HomeData service, Status2 entry, String key, Callback<Pair2> callback) {
        super(callback);
        this.entry = entry;
        this.service = service;
        this.key = key;
    }

    @Override
    public Pair2 doInBackground(Void... voids) {
        // An empty or whitespace-only key, or a null service, entry, state or sectionIndex, gives
        // a null result without calling the API.
        if (service != null && entry != null && entry.state != null 
            && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim())) {
            CommentApi<AdPlacement> api = service.sectionIndex;
            if (api != null) {
                AdPlacement response = api.reply(entry.state.text, key);
                // One call plus up to maxRetries more; at the default of 3 that is at most four
                // calls.
                if (response == null) {
                    for (int i = 0; i < maxRetries; i++) {
                        response = api.reply(entry.state.text, key);
                        if (response != null) {
                            Pair2 pair = new Pair2();
                            pair.second = entry;
                            pair.first = response;
                            return pair;
                        }
                    }
                } else {
                    Pair2 pair = new Pair2();
                    pair.second = entry;
                    pair.first = response;
                    return pair;
                }
            }
        }
        return null;
    }
}
