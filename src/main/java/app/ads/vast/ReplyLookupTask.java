/*
 * Posts a reply text through the request object held by a Status2 entry, retrying on a null
 * result, and hands the returned AdPlacement to the callback.
 */
package app.ads.vast;

import android.text.TextUtils;

import app.main.install.model.Status2;
import app.stream.json.AdPlacement;

/**
 * 查找回复内容任务
 * Reply Lookup Task
 */
public class ReplyLookupTask extends RetryAsyncTask<Void, Void, AdPlacement> {

    public Status2 entry;
    public String key;

    public ReplyLookupTask(Status2 entry, String key, Callback<AdPlacement> callback) {
        super(callback);
        this.entry = entry;
        this.key = key;
    }

    @Override
    public AdPlacement doInBackground(Void... voids) {
        // A key that is empty or only whitespace, or a null entry, request, state or text, skips
        // the call and yields null.
        if (entry != null && entry.request != null && entry.state != null && entry.state.text != null 
            && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim())) {
            AdPlacement response = entry.request.reply(entry.state.text, key);
            // With maxRetries at 3, a reply that keeps returning null is tried four times before
            // null is returned.
            if (response == null) {
                for (int i = 0; i < maxRetries; i++) {
                    response = entry.request.reply(entry.state.text, key);
                    if (response != null) {
                        return response;
                    }
                }
            } else return response;
        }
        return null;
    }
}
